/*
 * Runs on the SWT thread for BlockingResultWaiter. It creates the dialog, stores it in the waiter,
 * then shows it with the waiter as result callback.
 */
package nortania;

class DialogStarter implements Runnable {

    final BlockingResultWaiter owner;

    DialogStarter(BlockingResultWaiter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BaseDialog2 dialog = this.owner.createDialog();
        this.owner.dialog = dialog;
        dialog.show(this.owner);
    }

}
