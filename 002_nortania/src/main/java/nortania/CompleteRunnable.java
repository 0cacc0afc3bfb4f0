/*
 * Runnable whose only work is to cancel the stored Action3.
 */
package nortania;

class CompleteRunnable implements Runnable {
    final Action3 callback;
    final CompareFile file;

    CompleteRunnable(CompareFile file, Action3 action) {
        this.file = file;
        this.callback = action;
    }

    @Override
    public void run() {
        this.callback.cancel();
    }
}
