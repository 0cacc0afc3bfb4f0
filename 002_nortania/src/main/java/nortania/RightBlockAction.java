/*
 * Menu item whose label is the right-block text of the owner's current labels object, read on each
 * getLabel call.
 */
package nortania;

class RightBlockAction extends MenuItemBase {
  final SyncContext owner;

  RightBlockAction(SyncContext owner, NavigableTreeView leftEditor, NavigableTreeView rightEditor, SyncContext view,
    boolean revisionMode) {
    super(leftEditor, rightEditor, view, revisionMode);
    this.owner = owner;
  }

  @Override
  protected String getLabel() {
    return owner.applyLabels.getRightBlockText();
  }
}
