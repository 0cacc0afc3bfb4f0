package nortania;

class UpdateTask implements Runnable {

  final ThrottledUpdater updater;

  UpdateTask(ThrottledUpdater updater) {
    this.updater = updater;
  }

  @Override
  public void run() {
    if (updater.editor.isDisposed()) {
      return;
    } else {
      updater.editor.getChangeModel().invalidate();
      updater.owner.rebuildChanges();
      if (updater.owner.liveUpdate) {
        updater.owner.statusUpdater.update(updater.owner.statusTarget);
      }
      return;
    }
  }
}
