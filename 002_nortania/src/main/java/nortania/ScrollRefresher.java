/*
 * On each model event, updates the owner's action states at once and hands a new ScrollRefreshTask
 * to a Throttle built with 500. The cache and block refresh therefore goes through that throttle
 * instead of running directly for every event.
 */
package nortania;

class ScrollRefresher implements ModelListener {
   final MergeTextPane pane;
   private final Throttle executor;
   final MergeDiffView owner;

   ScrollRefresher(MergeDiffView owner, MergeTextPane pane) {
      this.owner = owner;
      this.executor = new Throttle(500);
      this.pane = pane;
   }

   @Override
   public void onResult(ModelEvent event) {
      this.owner.updateActionStates();
      this.executor.schedule(new ScrollRefreshTask(this));
   }
}
