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
   public void undo() {
      this.action.undo();
   }

   final Action3 action;
   final MergeSession owner;
}
