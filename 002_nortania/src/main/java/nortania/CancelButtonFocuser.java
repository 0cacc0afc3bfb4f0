/*
 * Runnable that gives keyboard focus to a progress panel's cancel button, but only when that
 * button exists, is not disposed and is enabled.
 */
package nortania;

class CancelButtonFocuser implements Runnable {
    final ProgressPanel panel;

    CancelButtonFocuser(ProgressPanel c) {
        this.panel = c;
    }

    @Override
    public void run() {
        if (this.panel.cancelButton != null && !this.panel.cancelButton.isDisposed()) {
            if (this.panel.cancelButton.isEnabled()) {
                this.panel.cancelButton.setFocus();
            }
        }
    }
}
