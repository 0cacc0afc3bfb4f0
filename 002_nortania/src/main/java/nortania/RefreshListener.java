package nortania;

class RefreshListener implements RowStateListener {
  final SyncContext owner;

  RefreshListener(SyncContext owner) {
    this.owner = owner;
  }

  @Override
  public void onChanged(RowModel srcModel, boolean needsRefresh) {
    owner.leftEditor.getChangeModel().invalidate();
    owner.rightEditor.getChangeModel().invalidate();
    owner.rebuildChanges();
    if (needsRefresh) {
      if (owner.pendingSelection != null) {
        if (owner.comparePane.getControl().isVisible()) {
          owner.applySelection(owner.pendingSelection, owner.firstChangePending ^ true);
          owner.pendingSelection = null;
          owner.selectionPending = false;
        } else {
          owner.selectionPending = true;
        }
      } else {
        owner.activeEditor.set(owner.editorFocus.getFocusedEditor());
      }
    }
    if (owner.firstChangePending) {
      if (owner.leftEditor.getGranularity() == SelectionGranularity.CHARACTERS) {
        owner.leftEditor.focusFirstChange();
      } else {
        owner.rightEditor.focusFirstChange();
      }
      owner.firstChangePending = false;
    }
    owner.changeNavigator.update();
    owner.updateOverview();
    owner.updateActions();
  }
}
