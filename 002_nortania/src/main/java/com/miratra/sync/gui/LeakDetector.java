/*
 * A daemon thread that counts the objects a tracking display still holds, grouped by class name,
 * every 30 seconds. The counting runs on the UI thread through syncExec, and the comparison and
 * logging run on this thread. Each round's counts become the baseline for the next, and a warning
 * is logged for every class whose count grew since the last round.
 */
package com.miratra.sync.gui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.widgets.Display;

import nortania.LeveledLog;
import nortania.Logging;

/**
 * Debug thread which periodically reports the growth of undisposed SWT resources
 * (requires a display created with {@link DeviceData#tracking}).
 */
final class LeakDetector extends Thread {

    private static final int PERIOD_MS = 30000;
    private static final LeveledLog LOG = Logging.getLogger("q.swt.leaks");

    private final Display display;
    private final Map lastCounts = new HashMap();

    /**
     * Display.getCurrent() is null off the UI thread, so the detector must be created there;
     * otherwise run ends at once.
     */
    LeakDetector() {
        super("SWT leak detector");
        // As a daemon thread it does not keep the JVM alive after the application exits.
        setDaemon(true);
        this.display = Display.getCurrent();
    }

    @Override
    public void run() {
        while (display != null && !display.isDisposed()) {
            try {
                Thread.sleep(PERIOD_MS);
            }
            catch (InterruptedException e) {
                return;
            }

            final Map counts = new HashMap();
            try {
                // syncExec blocks this thread until the count finishes on the UI thread, so counts
                // is complete when read below.
                display.syncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (display.isDisposed()) {
                            return;
                        }
                        final DeviceData data = display.getDeviceData();
                        // objects is null when the display was not created with tracking enabled;
                        // the round then finds nothing.
                        if (data.objects == null) {
                            return;
                        }
                        for (Object object : data.objects) {
                            if (object == null) {
                                continue;
                            }
                            final String name = object.getClass().getName();
                            final Integer count = (Integer)counts.get(name);
                            counts.put(name, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
                        }
                    }
                });
            }
            catch (RuntimeException e) {
                // syncExec fails, for example when the display is disposed between the check and
                // the call; the thread then ends.
                return;
            }

            for (Iterator i = counts.entrySet().iterator(); i.hasNext(); ) {
                final Map.Entry entry = (Map.Entry)i.next();
                final Integer last = (Integer)lastCounts.get(entry.getKey());
                final int count = ((Integer)entry.getValue()).intValue();
                // A class is reported only if it was present last round and grew: 40 then 45 logs
                // "(+5)". Classes seen for the first time only set the baseline.
                if (last != null && count > last.intValue()) {
                    LOG.warn("undisposed " + entry.getKey() + ": " + count + " (+" + (count - last.intValue()) + ")");
                }
            }
            // The whole map is replaced, so a class that drops to zero is forgotten and counts
            // from scratch if it returns.
            lastCounts.clear();
            lastCounts.putAll(counts);
        }
    }
}
