/*
 * Runnable that finishes the window's progress panel, reached through the ProgressBridge that
 * created it.
 */
package nortania;

class RefreshProgressTask implements Runnable {
    final ProgressBridge outer;

    RefreshProgressTask(final ProgressBridge outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.progress.finish();
    }
}
