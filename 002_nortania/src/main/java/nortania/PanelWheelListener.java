/*
 * Handles the two events NotificationPanel.createControl registers it for. Wheel events navigate
 * by the wheel count, and disposal marks every listed notification as read.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PanelWheelListener implements Listener {
  /*Last time, when a mouse wheel event was received */
  private long lastWheelTime;
  final NotificationPanel panel;

  PanelWheelListener(NotificationPanel nm) {
    this.panel = nm;
  }

  public void handleEvent(Event event) {
    if (event.type == 37) {
      long currentTime = System.currentTimeMillis();
      // Events less than 100 ms after the last accepted one are dropped and do not restart the
      // interval. lastWheelTime starts at 0, so the first event passes.
      if (currentTime - this.lastWheelTime < 100L) {
        return;
      }

      this.lastWheelTime = currentTime;
      this.panel.navigate(event.count);
    } else if (event.type == 12) {
      NotificationTracker filter = this.panel.context.asView();

      for (Object notification : this.panel.notifications) {
        filter.markRead((Notification) notification);
      }
    }

  }
}
