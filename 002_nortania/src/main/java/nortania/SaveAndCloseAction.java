/*
 * Chained action: executing it captures the tracker's state, runs the session's saver and then the
 * next action, in that order; cancel only forwards to the next action.
 */
package nortania;

class SaveAndCloseAction extends Action3 {

   final SyncStateTracker closer;
   final Action3 next;

   SaveAndCloseAction(MergeSession owner, SyncStateTracker closer, Action3 next) {
      this.owner = owner;
      this.closer = closer;
      this.next = next;
   }

   @Override
   public void execute() {
      this.closer.captureState();
      owner.saver.execute();
      this.next.execute();
   }

   @Override
   public void cancel() {
      this.next.cancel();
   }
   final MergeSession owner;
}
