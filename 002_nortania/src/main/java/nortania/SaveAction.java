/*
 * Action that records the tracker's state, refreshes the view, runs the session's close callback
 * and then the next action. Cancelling forwards to the next action.
 */
package nortania;

class SaveAction extends Action3 {
  final SyncStateTracker saver;
  final Action3 next;
  final CompareSession owner;

  SaveAction(CompareSession owner, SyncStateTracker saver, Action3 next) {
    this.owner = owner;
    this.saver = saver;
    this.next = next;
  }

  @Override
  public void execute() {
    saver.captureState();
    owner.listener.onRefresh();
    owner.onClose.run();
    next.execute();
  }

  @Override
  public void cancel() {
    next.cancel();
  }
}
