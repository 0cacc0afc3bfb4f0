/*
 * Sets its target tree view as active on the tracker for every event it receives; the event's
 * contents are ignored.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ForwardingListener implements Listener {
  final NavigableTreeView target;
  final ActiveViewerTracker handler;

  ForwardingListener(final ActiveViewerTracker handler, final NavigableTreeView target) {
    this.handler = handler;
    this.target = target;
  }

  @Override
  public void handleEvent(Event e) {
    handler.setActive(target);
  }
}
