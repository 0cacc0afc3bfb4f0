/*
 * On Linux, runs external commands to detect an Ubuntu desktop using the Ambiance or Radiance GTK
 * theme, and answers whether an event should be ignored under that theme. install must run on the
 * SWT thread. Until it has run, and on any other platform, shouldIgnoreEvent returns false. The
 * Ubuntu check runs once when the instance is built, while the theme check is cached and the cache
 * is cleared whenever the display sends a Settings event.
 */
package com.miratra.sync.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import nortania.LeveledLog;
import nortania.Logging;
import nortania.Platform;

public final class UbuntuTheme implements Listener {

    private static final LeveledLog T = Logging.getLogger("q.ubuntuThemeUtils");

    /**
     * Set by install on Linux; stays null elsewhere.
     */
    private static UbuntuTheme instance;
    
    public static void install(Display display) {
        if (display == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        QSwt.checkSwtThread();

        if (!Platform.isLinux()) {
            return;
        }

        instance = new UbuntuTheme(display);
    }

    /**
     * True only when the theme check passes, bit 2 of event.detail is set (named recvGrab) and the
     * event's widget is not the focus control. event.widget must be a Control because it is cast
     * without a check.
     */
    public static boolean shouldIgnoreEvent(Event event) {
        if (event == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        QSwt.checkSwtThread();

        if (instance == null || !instance.isAmbianceTheme()) {
            return false;
        }

        boolean recvGrab = (event.detail & 2) != 0;
        
        boolean hasFocus = ((Control)event.widget).isFocusControl();

        return recvGrab && !hasFocus;
    }


    private final boolean ubuntu;

    /**
     * null means not yet checked; isAmbianceTheme fills it and handleEvent clears it.
     */
    private Boolean ambianceCache;

    private UbuntuTheme(Display display) {
        if (display == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // The trimmed output of the distribution-id command is compared to "ubuntu", ignoring
        // case. Any IOException gives false, and then no settings listener is added.
        ubuntu = this.commandOutputMatches("/usr/bin/lsb_release -is", "ubuntu");
        

        // Listen for settings changes to invalidate the cached theme check.
        if (ubuntu) {
            display.addListener(SWT.Settings, this);
        }
    }

    /**
     * Receives display Settings events. Clearing the cache makes the next isAmbianceTheme call run
     * the theme command again.
     */
    @Override
    public void handleEvent(Event event) {
        // Invalidate cache
        ambianceCache = null;
    }

    private boolean isAmbianceTheme() {
        if (!ubuntu) {
            return false;
        }
        if (ambianceCache == null) {
            ambianceCache = this.commandOutputMatches(
                "/usr/bin/gconftool --get /desktop/gnome/interface/gtk_theme",
                "ambiance",
                "radiance"
            );
        }
        return ambianceCache;
    }

    /**
     * True when the trimmed output equals any expected value, ignoring case. A failed command is
     * logged and counts as no match.
     */
    private boolean commandOutputMatches(final String command, final String... expectedOutput) {
        final String result;
        try {
            final String rawResult = this.runCommand(command);
            result = rawResult.trim();
        } catch (IOException ex) {
            T.error("Could not run " + command, ex);
            return false;
        }

        for (final String match : expectedOutput) {
            if (match.equalsIgnoreCase(result)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runtime.exec splits the command string on whitespace. All stdout lines are joined with no
     * separator, so output spread over several lines becomes one string. Stderr is never read.
     */
    private String runCommand(String command) throws IOException {
        T.info("Executing " + command);

        try (InputStream is = Runtime.getRuntime().exec(command).getInputStream()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = in.readLine();
            while (line != null) {
                sb.append(line);
                line = in.readLine();
            }
            String result = sb.toString();
            T.info("Output: " + result);
            return result;
        }
    }
}
