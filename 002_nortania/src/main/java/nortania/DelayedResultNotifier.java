/*
 * Shows its dialog with the stored callback. If the dialog's shell has been disposed in the
 * meantime, it does nothing and the callback is never called.
 */
package nortania;

class DelayedResultNotifier implements Runnable {

    final BaseDialog2 dialog;
    final ResultCallback callback;

    DelayedResultNotifier(BaseDialog2 d, ResultCallback callback) {
        this.dialog = d;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.dialog.shell.isDisposed()) {
            return;
        }
        this.dialog.show(this.callback);
    }

}
