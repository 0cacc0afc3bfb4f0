/*
 * Refresh step run through ScrollRefresher's throttle. Unless the pane is disposed, it invalidates
 * that pane's line cache, rebuilds the owner's blocks and notifies change listeners with the
 * owner's current document state.
 */
package nortania;

class ScrollRefreshTask implements Runnable {
   final ScrollRefresher handler;

   ScrollRefreshTask(ScrollRefresher handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      if (!this.handler.pane.isDisposed()) {
         this.handler.pane.getLineCache().invalidate();
         this.handler.owner.rebuildBlocks();
         this.handler.owner.changeNotifier.notifyChanged(this.handler.owner.documentState);
      }
   }
}
