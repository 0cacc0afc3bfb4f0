/*
 * Tears down a merge view when the listened-for event arrives. It disposes the MergeColors and the
 * EditorResources it was given, then removes the view from the ViewManager. It disposes the view's
 * own resource when one is set, and finally clears the view's change notifier.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CloseHandler implements Listener {
   final MergeColors saveAction;
   final EditorResources closeAction;
   final ViewManager cleanupAction;
   final MergeDiffView owner;

   CloseHandler(MergeDiffView owner, MergeColors saveAction, EditorResources closeAction, ViewManager cleanupAction) {
      this.owner = owner;
      this.saveAction = saveAction;
      this.closeAction = closeAction;
      this.cleanupAction = cleanupAction;
   }

   @Override
   public void handleEvent(Event event) {
      this.saveAction.dispose();
      this.closeAction.dispose();
      this.cleanupAction.removeView(this.owner);
      if (this.owner.ownedResource != null) {
         this.owner.ownedResource.dispose();
      }

      this.owner.changeNotifier.clear();
   }
}
