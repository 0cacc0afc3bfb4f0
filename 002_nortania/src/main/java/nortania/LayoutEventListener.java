/*
 * On selection events, saves scroll positions and re-lays out the three panes and both connectors.
 * On resize events it restores the saved positions.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class LayoutEventListener implements Listener {
   final MergeDiffView owner;

   LayoutEventListener(MergeDiffView owner) {
      this.owner = owner;
   }

   @Override
   public void handleEvent(Event event) {
      // 13 = SWT.Selection, 11 = SWT.Resize
      if (event.type == 13) {
         // Positions are stored before the layout changes, so a later resize event has something
         // to restore.
         this.owner.scrollSynchronizer.storePositions();
         this.owner.leftPane.updateLayout();
         this.owner.rightPane.updateLayout();
         this.owner.centerPane.updateLayout();
         this.owner.leftConnector.refresh();
         this.owner.rightConnector.refresh();
      } else if (event.type == 11) {
         this.owner.scrollSynchronizer.restorePositions();
      }
   }
}
