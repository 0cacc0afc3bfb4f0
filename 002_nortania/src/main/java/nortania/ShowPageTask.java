/*
 * Runnable that resets the progress panel and then submits an OperationRunnable for the page to
 * the task runner, wired to the panel, the busy listener and an UnconditionalRequest.
 */
package nortania;

class ShowPageTask implements Runnable {
    final SortableFactory page;
    final UpdateWindow outer;

    ShowPageTask(final UpdateWindow outer, final SortableFactory page) {
        this.outer = outer;
        this.page = page;
    }

    @Override
    public void run() {
        outer.progress.reset();
        outer.taskRunner.submit(new OperationRunnable(page, outer.progress, outer.busyListener, new UnconditionalRequest(outer.shellSupport)));
    }
}
