/*
 * Reacts to row state changes: it invalidates both editors' line colors, rebuilds changes, applies
 * any pending selection or focus, then updates the actions and the overview.
 */
package nortania;

class RefreshListener implements RowStateListener {
  final SyncContext owner;

  RefreshListener(SyncContext owner) {
    this.owner = owner;
  }

  @Override
  public void onChanged(RowModel srcModel, boolean needsRefresh) {
    owner.leftEditor.getLineColors().invalidate();
    owner.rightEditor.getLineColors().invalidate();
    owner.rebuildChanges();
    if (needsRefresh) {
      // A pending selection is applied only while the control is visible, with true as the second
      // argument once the first change is no longer pending. While the control is hidden,
      // selectionPending marks the selection for later.
      if (owner.pendingSelection != null) {
        if (owner.getControl().isVisible()) {
          owner.applySelection(owner.pendingSelection, owner.firstChangePending ^ true);
          owner.pendingSelection = null;
          owner.selectionPending = false;
        } else {
          owner.selectionPending = true;
        }
      } else {
        owner.activeEditor.setActive(owner.getFocusedEditor());
      }
    }
    if (owner.firstChangePending) {
      // The first change is focused once: in the left editor if it selects by characters,
      // otherwise in the right.
      if (owner.leftEditor.getSelectionMode() == SelectionGranularity.CHARACTERS) {
        owner.focusFirstChange(owner.leftEditor);
      } else {
        owner.focusFirstChange(owner.rightEditor);
      }
      owner.firstChangePending = false;
    }
    owner.updateActions();
    owner.updateOverview();
    owner.updateActions();
  }
}
