/*
 * Cancel token for a progress dialog. The cancel state is read and written through the dialog's
 * panel, and the finish notice hands a close runnable to QSwt.runSync.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class ProgressDialogCancelHandler implements CancelListener {
    final ProgressDialog2 dialog;

    ProgressDialogCancelHandler(ProgressDialog2 h) {
        this.dialog = h;
    }

    @Override
    public void onFinished() {
        QSwt.runSync(new ProgressDialogCloseRunnable(this));
    }

    @Override
    public boolean isCancelled() {
        return this.dialog.progressPanel.isCancelled();
    }

    @Override
    public void setCancelled(boolean flag) {
        this.dialog.progressPanel.setCancelled(flag);
    }
}
