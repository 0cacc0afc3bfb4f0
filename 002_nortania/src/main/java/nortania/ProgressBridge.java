/*
 * Adapts the window's progress panel to CancelListener: cancel-state reads and writes go straight
 * to the panel, and completion is passed to QSwt.runSync as a RefreshProgressTask that finishes
 * the panel.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class ProgressBridge implements CancelListener {
    final UpdateWindow outer;

    ProgressBridge(final UpdateWindow outer) {
        this.outer = outer;
    }

    @Override
    public void onFinished() {
        QSwt.runSync(new RefreshProgressTask(this));
    }

    @Override
    public boolean isCancelled() {
        return outer.progress.isCancelled();
    }

    @Override
    public void setCancelled(final boolean cancelled) {
        outer.progress.setCancelled(cancelled);
    }
}
