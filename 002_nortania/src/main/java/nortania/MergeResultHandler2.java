/*
 * Finishes a MergeTask on the UI side: it makes the task's three inputs the session's current
 * files, feeds each into the matching input field, applies the merge data to the sources, and runs
 * the session's onLoaded action.
 */
package nortania;

class MergeResultHandler2 implements ResultHandler2 {

   @Override
   public void onResult(ShellProvider shellProvider) {
      if(shellProvider == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
      } else {
         this.task.owner.leftFile = this.task.leftInput;
         this.task.owner.baseFile = this.task.baseInput;
         this.task.owner.rightFile = this.task.rightInput;
         MergeSession.setInput(this.task.owner, this.task.owner.leftInput, this.task.leftInput);
         MergeSession.setInput(this.task.owner, this.task.owner.baseInput, this.task.baseInput);
         MergeSession.setInput(this.task.owner, this.task.owner.rightInput, this.task.rightInput);
         // A ResultPrompt is attached only when labels are wanted, all three inputs have files and
         // MergeSession.enabled is set; otherwise Action3.NONE is passed.
         this.task.owner.sources.apply(this.task.owner.mergeData,
                 this.task.useDetails,
                 !this.task.useLabels ||
                         this.task.leftInput.getFile() == null ||
                         this.task.baseInput.getFile() == null ||
                         this.task.rightInput.getFile() == null ||
                         !MergeSession.enabled ?
                                 Action3.NONE : new ResultPrompt(this.task.owner.sources, shellProvider));
         this.task.owner.onLoaded.execute();
      }
   }

   final MergeTask task;

   MergeResultHandler2(MergeTask task) {
      this.task = task;
   }
}
