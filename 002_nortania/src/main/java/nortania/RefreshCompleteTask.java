/*
 * OK callback of RefreshDialog that schedules a refresh of the owning action's session view.
 */
package nortania;

class RefreshCompleteTask extends ResultHandler {
  final RefreshAction3 owner;


  RefreshCompleteTask(final RefreshAction3 owner) {
    this.owner = owner;
  }


  @Override
  protected void onOk() {
    this.owner.view.scheduleRefresh();
  }
}
