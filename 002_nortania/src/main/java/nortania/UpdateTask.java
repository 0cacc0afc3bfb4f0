/*
 * Deferred rebuild for a ThrottledUpdater; it is skipped once the editor control is disposed.
 */
package nortania;

class UpdateTask implements Runnable {

  final ThrottledUpdater updater;

  UpdateTask(ThrottledUpdater updater) {
    this.updater = updater;
  }

  @Override
  public void run() {
    if (updater.editor.getControl().isDisposed()) {
      return;
    } else {
      updater.editor.getLineColors().invalidate();
      updater.owner.rebuildChanges();
      // Live update is checked again because it may have been turned off after the task was
      // scheduled.
      if (updater.owner.liveUpdate) {
        updater.owner.refresh();
      }
      return;
    }
  }
}
