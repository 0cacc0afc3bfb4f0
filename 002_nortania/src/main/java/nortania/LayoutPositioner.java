/*
 * Deferred task that sets the overview ruler's margins to match the center pane's text area.
 */
package nortania;

class LayoutPositioner implements Runnable {
   final DeferredLayoutListener listener;

   LayoutPositioner(DeferredLayoutListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      // Skipped when the center pane was disposed between scheduling and running.
      if (!this.listener.owner.centerPane.isDisposed()) {
         int top = this.listener.owner.centerPane.getHeaderHeight();
         if (this.listener.owner.centerPane.hasToolbar()) {
            top += this.listener.owner.centerPane.getToolbarHeight();
         }

         int barHeight = this.listener.owner.centerPane.getHorizontalBarBounds().height;
         // Example: a pane height of 400, header 20, toolbar 30 and scrollbar 15 gives top 50 and
         // height 335.
         int height = this.listener.owner.centerPane.getSize().y - barHeight - top;
         this.listener.owner.overviewRuler.setMargins(top, height);
         this.listener.owner.overviewRuler.applyMargins(top, height);
      }
   }
}
