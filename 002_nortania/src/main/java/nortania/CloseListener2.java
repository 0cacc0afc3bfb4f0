/*
 * Mouse listener for a notification's close label: when the button is released it logs the click
 * and passes the panel's notification center to the notification's dispatchTo.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class CloseListener2 extends MouseAdapter {
  final Notification notification;
  final NotificationPanel panel;

  CloseListener2(NotificationPanel nm, Notification request) {
    this.panel = nm;
    this.notification = request;
  }

  public void mouseUp(MouseEvent mouseEvent) {
    NotificationCenterImpl.LOG.info("Close button clicked " + this.notification);
    this.notification.dispatchTo(this.panel.context);
  }
}
