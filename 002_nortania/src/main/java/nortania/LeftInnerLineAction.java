/*
 * Menu item whose label is the left inner-line text of the owner's current labels object, read on
 * each getLabel call.
 */
package nortania;

class LeftInnerLineAction extends ViewMenuItem {
  final SyncContext owner;

  LeftInnerLineAction(SyncContext owner, boolean revisionMode, NavigableTreeView leftEditor, NavigableTreeView rightEditor,
    String shortcut) {
    super(revisionMode, leftEditor, rightEditor, shortcut);
    this.owner = owner;
  }

  @Override
  protected String getLabel() {
    return owner.applyLabels.getLeftInnerLineText();
  }
}
