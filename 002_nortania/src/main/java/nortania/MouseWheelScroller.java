/*
 * Scrolls whichever pane the tracker reports as active by exactly one line per wheel event,
 * whatever the notch count.
 */
package nortania;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;

class MouseWheelScroller implements MouseWheelListener {
   final MergeDiffView owner;

   MouseWheelScroller(MergeDiffView owner) {
      this.owner = owner;
   }

   @Override
   public void mouseScrolled(MouseEvent event) {
      MergeTextPane pane = (MergeTextPane)this.owner.activePaneTracker.getActive();
      // A negative count moves the top line down by one; any other count, including zero, moves it
      // up by one.
      if (event.count < 0) {
         pane.setTopLine(pane.getTopLine() + 1);
      } else {
         pane.setTopLine(pane.getTopLine() - 1);
      }
   }
}
