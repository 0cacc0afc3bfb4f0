/*
 * One-shot listener: on its first change notification it unregisters itself from the center pane
 * and then runs the wrapped runnable.
 */
package nortania;

class RunAfterCompletion implements MergeChangeListener {
   final Runnable runnable;
   final MergeDiffView owner;

   RunAfterCompletion(MergeDiffView owner, Runnable runnable) {
      this.owner = owner;
      this.runnable = runnable;
   }

   @Override
   public void onChanged(TextChangeEvent event, boolean changed) {
      // Removing first means a change caused by the runnable does not call this listener again.
      this.owner.centerPane.removeChangeListener(this);
      this.runnable.run();
   }
}
