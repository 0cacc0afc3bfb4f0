/*
 * Redraws the right connector on every event it receives, whatever the event type.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class RightResizeListener implements Listener {
   final MergeDiffView owner;

   RightResizeListener(MergeDiffView owner) {
      this.owner = owner;
   }

   @Override
   public void handleEvent(Event event) {
      this.owner.rightConnector.refresh();
   }
}
