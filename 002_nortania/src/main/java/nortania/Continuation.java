/*
 * Action3 that runs the wrapped Runnable when executed; ActionRunner hands it to
 * SyncAction.perform.
 */
package nortania;

class Continuation extends Action3 {
   final Runnable action;
   final ActionRunner owner;

   Continuation(ActionRunner owner, Runnable action) {
      this.owner = owner;
      this.action = action;
   }

   @Override
   public void execute() {
      this.action.run();
   }
}
