/*
 * Tracks which of the given panes is active and has the owner view update its action states
 * whenever that changes.
 */
package nortania;

class PaneSet extends ActiveViewerTracker {
   final MergeDiffView owner;

   PaneSet(MergeDiffView owner, MergeTextPane... panes) {
      super(panes);
      this.owner = owner;
   }

   @Override
   protected void onActiveChanged() {
      this.owner.updateActionStates();
   }
}
