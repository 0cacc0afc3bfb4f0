/*
 * Action that starts a three-way comparison: it wraps the stored left, base and right inputs in a
 * MergeTask, with labels and details both on, and hands that task to the owner's task runner.
 */
package nortania;

class CompareAction extends Action3 {

   final CompareFile leftInput;
   final CompareFile baseInput;
   final CompareFile rightInput;
   final MergeSession owner;

   CompareAction(MergeSession owner, CompareFile leftInput, CompareFile baseInput, CompareFile rightInput) {
      this.owner = owner;
      this.leftInput = leftInput;
      this.baseInput = baseInput;
      this.rightInput = rightInput;
   }

   @Override
   public void execute() {
      owner.taskRunner.accept(new MergeTask(owner, this.leftInput, this.baseInput, this.rightInput, true, true));
   }
}
