/*
 * Lets a non-SWT thread show a dialog and block until it has a result. awaitDialog runs a
 * DialogStarter synchronously on the SWT thread, which shows the dialog with this object as
 * callback, then waits on a zero-permit semaphore that onResult releases. Each call to
 * wasConfirmed or getResult opens a new dialog.
 */
package nortania;

import java.util.concurrent.Semaphore;

import com.miratra.sync.gui.QSwt;

public abstract class BlockingResultWaiter
implements ResultCallback {

    private final Semaphore completion = new Semaphore(0);
    private volatile int result;
    volatile BaseDialog2 dialog;

    protected abstract BaseDialog2 createDialog();

    @Override
    public void onResult(int resultCode) {
        this.result = resultCode;
        this.completion.release();
    }

    public boolean wasConfirmed() {
        QSwt.checkNotSwtThread();
        this.awaitDialog();
        // Result code 2 counts as confirmation.
        return this.result == 2;
    }

    public int getResult() {
        QSwt.checkNotSwtThread();
        this.awaitDialog();
        return this.result;
    }

    private void awaitDialog() {
        QSwt.runSync(new DialogStarter(this));
        this.completion.acquireUninterruptibly();
    }

}
