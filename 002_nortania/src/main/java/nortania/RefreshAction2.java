/*
 * Handles a merge change by invalidating all three panes' line caches and rebuilding blocks. When
 * the change counts, it restores the caret on the first load or otherwise aligns scrolling to the
 * active pane. Connectors, overview and action states are always refreshed.
 */
package nortania;

class RefreshAction2 implements MergeChangeListener {
   final MergeDiffView owner;

   RefreshAction2(MergeDiffView owner) {
      this.owner = owner;
   }

   @Override
   public void onChanged(TextChangeEvent event, boolean changed) {
      this.owner.leftPane.getLineCache().invalidate();
      this.owner.rightPane.getLineCache().invalidate();
      this.owner.centerPane.getLineCache().invalidate();
      this.owner.rebuildBlocks();
      if (changed) {
         if (this.owner.firstLoad) {
            // If no caret can be restored, change 0 is selected instead; firstLoad is cleared in
            // both cases.
            if (!this.owner.restoreCaret()) {
               this.owner.overviewRuler.selectChange(0);
            }

            this.owner.firstLoad = false;
         } else {
            this.owner.scrollSynchronizer.alignTo(this.owner.activePaneTracker.getActive());
         }
      }

      this.owner.leftConnector.refresh();
      this.owner.rightConnector.refresh();
      this.owner.updateOverview();
      this.owner.updateActionStates();
   }
}
