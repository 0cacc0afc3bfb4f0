/*
 * Redraws the left connector on every event it receives, whatever the event type.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class LeftResizeListener implements Listener {
   final MergeDiffView owner;

   LeftResizeListener(MergeDiffView owner) {
      this.owner = owner;
   }

   @Override
   public void handleEvent(Event event) {
      this.owner.leftConnector.refresh();
   }
}
