/*
 * Runs the deferred refresh: it clears the listener's scheduled flag first so later events can
 * queue again, skips the work while the view is scroll-locked, and passes the computed offsets to
 * the scroll synchronizer.
 */
package nortania;

class DeferredRefreshTask implements Runnable {
    final private DeferredRefreshListener listener;

    DeferredRefreshTask(DeferredRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.scheduled = false;
        if (this.listener.owner.textView.isScrollLocked()) {
            return;
        }

        int refreshOffset = this.listener.owner.textView.getTopInset();
        if (this.listener.owner.textView.hasTopOffset()) {
            refreshOffset += this.listener.owner.textView.getTopOffset();
        }
        int clientHeight = this.listener.owner.textView.getClientArea().height;
        // Example: inset 4 plus top offset 10 gives refreshOffset 14; with display y 300 and
        // client height 200, scrollOffset = 300 - 200 - 14 = 86.
        int scrollOffset = this.listener.owner.textView.getLocationInDisplay().y - clientHeight - refreshOffset;
        this.listener.owner.scrollSynchronizer.updateOffsets(refreshOffset, scrollOffset);
        this.listener.owner.scrollSynchronizer.applyOffsets(refreshOffset, scrollOffset);
    }
}
