/*
 * Yes/no handler for an action: answering yes schedules it on the SWT thread through
 * RefreshRunnable2 and MergeSession.runAction, while answering no executes it at once.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class DeferredAction extends YesNoHandler {

   final Action3 action;

   DeferredAction(MergeSession owner, Action3 action) {
      super();
      this.owner = owner;
      this.action = action;
   }

   @Override
   protected void onYes() {
      QSwt.runLater(new RefreshRunnable2(this));
   }

   @Override
   protected void onNo() {
      action.execute();
   }
   final MergeSession owner;
}
