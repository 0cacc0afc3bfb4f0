/*
 * Menu item whose label is the right inner-line text of the owner's current labels object, read on
 * each getLabel call.
 */
package nortania;

class RightInnerLineAction extends ViewMenuItem {
  final SyncContext owner;

  RightInnerLineAction(SyncContext owner, boolean revisionMode, NavigableTreeView leftEditor, NavigableTreeView rightEditor,
    String shortcut) {
    super(revisionMode, leftEditor, rightEditor, shortcut);
    this.owner = owner;
  }

  @Override
  protected String getLabel() {
    return owner.applyLabels.getRightInnerLineText();
  }
}
