/*
 * Wraps another action so that executing it goes through MergeSession.runMode with the flags false
 * and true, while cancelling goes straight to the wrapped action.
 */
package nortania;

class ModeAction extends Action3 {
   ModeAction(MergeSession owner, Action3 action) {
      this.owner = owner;
      this.action = action;
   }

   @Override
   public void execute() {
      MergeSession.runMode(this.owner, false, true, this.action);
   }

   @Override
   public void cancel() {
      this.action.cancel();
   }

   final Action3 action;
   final MergeSession owner;
}
