/*
 * Handles comparison results for one editor. Actions are updated on every result, and when live
 * update is on, an UpdateTask is scheduled through the Throttle.
 */
package nortania;

class ThrottledUpdater implements ResultCallback2 {

   private final Throttle throttle;
   final ComparePanelBase editor;
   final SyncContext owner;

   ThrottledUpdater(SyncContext owner, ComparePanelBase editor) {
      if (editor == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      this.owner = owner;
      throttle = new Throttle(500);
      this.editor = editor;
   }

   @Override
   public void onResult(ComparisonResult2 result) {
      owner.updateActions();
      // With live update off, nothing is scheduled and only the actions are updated.
      if (!owner.liveUpdate) {
         return;
      }
      throttle.schedule(new UpdateTask(this));
   }


}
