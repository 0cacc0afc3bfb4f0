/*
 * When the control it is attached to is resized, redraws both connectors and the owner view's
 * overview.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ResizeAdapter extends ControlAdapter {
   final MergeDiffView owner;

   ResizeAdapter(MergeDiffView owner) {
      this.owner = owner;
   }

   public void controlResized(ControlEvent event) {
      this.owner.leftConnector.refresh();
      this.owner.rightConnector.refresh();
      this.owner.updateOverview();
   }
}
