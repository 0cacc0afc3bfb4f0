/*
 * On OK, compares the object graph of the pre-edit snapshot with the edited settings. Only when
 * they differ does it schedule a view refresh and reset change navigation to NONE.
 */
package nortania;

class EditFilterTask extends ResultHandler {
  final ProfileSettings before;
  final ProfileSettings after;
  final EditFilterAction owner;


  EditFilterTask(final EditFilterAction owner, final ProfileSettings copy,
      final ProfileSettings originalSettings) {
    this.owner = owner;
    this.before = copy;
    this.after = originalSettings;
  }


  @Override
  protected void onOk() {
    if (GraphEquality.isEqualGraph(this.before, this.after)) {
      return;
    }
    this.owner.view.scheduleRefresh();
    this.owner.callbacks.navigate(ChangeNavigationMode.NONE);
  }
}
