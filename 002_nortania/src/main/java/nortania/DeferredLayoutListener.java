/*
 * On any event, queues a LayoutPositioner on the overview ruler's display with asyncExec. The
 * ruler margins are therefore recomputed after the current event has been handled.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DeferredLayoutListener implements Listener {
   final MergeDiffView owner;

   DeferredLayoutListener(MergeDiffView owner) {
      this.owner = owner;
   }

   @Override
   public void handleEvent(Event event) {
      this.owner.overviewRuler.getControl().getDisplay().asyncExec(new LayoutPositioner(this));
   }
}
