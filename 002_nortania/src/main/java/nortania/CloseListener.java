/*
 * Tears down one compare pane when its close event fires. It cancels the running comparison job,
 * disposes the cached colors, removes the pane from the view, disposes the owner's resource and
 * finally the status updater.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CloseListener implements Listener {
  final ColorCache closeAction;
  final CompareView view;
  final SyncContext owner;

  CloseListener(SyncContext owner, ColorCache colorCache, CompareView view) {
    this.owner = owner;
    closeAction = colorCache;
    this.view = view;
  }

  @Override
  public void handleEvent(Event event) {
    owner.compareJob.cancel();
    closeAction.disposeColors();
    view.removePane(owner);
    // The owned resource is optional, so it is disposed only when it is present.
    if (owner.ownedResource != null) {
      owner.ownedResource.dispose();
    }
    owner.statusUpdater.dispose();
  }
}
