/*
 * Action that only schedules the given open-file task to run.
 */
package nortania;

class RefreshAction4 extends Action3 {
  final OpenFileTask refresher;

  RefreshAction4(OpenFileTask refresher) {
    this.refresher = refresher;
  }

  @Override
  public void execute() {
    refresher.scheduleRun();
  }
}
