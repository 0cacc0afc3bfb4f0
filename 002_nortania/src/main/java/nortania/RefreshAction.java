/*
 * Updates the owner's actions whenever the active editor among the given ones changes.
 */
package nortania;

class RefreshAction extends ActiveViewerTracker {
  final SyncContext owner;

  RefreshAction(SyncContext owner, ComparePanelBase... editors) {
    super(editors);
    this.owner = owner;
  }

  @Override
  protected void onActiveChanged() {
    owner.updateActions();
  }
}
