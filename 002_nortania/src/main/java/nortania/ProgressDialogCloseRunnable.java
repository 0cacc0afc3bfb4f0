/*
 * Ends the busy state and the trigger of the dialog's panel, then closes the dialog unless it has
 * already been disposed.
 */
package nortania;

class ProgressDialogCloseRunnable implements Runnable {
    final ProgressDialogCancelHandler handler;

    ProgressDialogCloseRunnable(ProgressDialogCancelHandler i) {
        this.handler = i;
    }

    @Override
    public void run() {
        this.handler.dialog.progressPanel.finish();
        if (!this.handler.dialog.isDisposed()) {
            this.handler.dialog.close(0xffffffff);
        }
    }
}
