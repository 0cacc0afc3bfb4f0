/*
 * Runnable that copies a captured flag into the panel's cancel action as its enabled state, and
 * does nothing for panels built without a cancel action.
 */
package nortania;

class CancellableStateUpdater implements Runnable {
    final boolean enabled;
    final ProgressPanel panel;

    CancellableStateUpdater(ProgressPanel c, boolean flag) {
        this.panel = c;
        this.enabled = flag;
    }

    @Override
    public void run() {
        if (this.panel.cancelAction != null) {
            this.panel.cancelAction.setEnabledFlag(this.enabled);
        }
    }
}
