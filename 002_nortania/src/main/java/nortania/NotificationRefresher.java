/*
 * Rebuilds the status bar state from the action's current notifications. It refills the notifier's
 * shared lists, picks the status icon from the most severe level present, sets a tooltip count and
 * passes the list to the panel. A notification counts as new for the tooltip when it is not
 * dismissed. It joins newNotifications when it is not read.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

class NotificationRefresher implements Runnable {
  final NotificationAction source;
  final StatusBarNotifier statusBar;

  NotificationRefresher(StatusBarNotifier nc, NotificationAction source) {
    this.statusBar = nc;
    this.source = source;
  }

  public void run() {
    // Both shared lists are cleared first so that the refill reflects only the list the action
    // returns now.
    this.statusBar.notifications.clear();
    this.statusBar.newNotifications.clear();
    List notifications = this.source.getNotifications();
    NotificationTracker filter = this.statusBar.context.asView();
    List newNotifications = new ArrayList();
    boolean containsWarnings = false;
    boolean containsErrors = false;

    for (Object notification : notifications) {
      Notification n = (Notification) notification;
      this.statusBar.notifications.add(n);
      containsWarnings |= n.getSource() == Severity2.WARNING;
      containsErrors |= n.getSource() == Severity2.ERROR;
      boolean newNotification = !filter.isDismissed(n);

      if (newNotification) {
        newNotifications.add(n);
      }

      boolean newNotification2 = !filter.isRead(n);
      // The contains check keeps newNotifications free of duplicates if the source repeats an
      // entry. statusBar.notifications has no such check.
      if (newNotification2 && !this.statusBar.newNotifications.contains(n)) {
        this.statusBar.newNotifications.add(n);
      }

      StatusBarNotifier.LOG.debug((newNotification ? "*" : " ") + (newNotification2 ? "u" : " ") + DebugUtils.identityTag(n) + " " + n.getDescription());
    }

    Image stateImage;
    // Errors take precedence over warnings, and warnings over info. stateImage stays null only for
    // an empty list, which selects the "No notifications" text below.
    if (notifications.isEmpty()) {
      this.statusBar.statusLabel.setImage(this.statusBar.icons.getEmptyIcon());
      stateImage = null;
    } else if (containsErrors) {
      stateImage = this.statusBar.icons.getErrorIcon();
      this.statusBar.statusLabel.setImage(stateImage);
    } else if (containsWarnings) {
      stateImage = this.statusBar.icons.getWarningIcon();
      this.statusBar.statusLabel.setImage(stateImage);
    } else {
      stateImage = this.statusBar.icons.getInfoIcon();
      this.statusBar.statusLabel.setImage(stateImage);
    }

    int newCount = newNotifications.size();
    String text;
    if (stateImage == null) {
      text = "No notifications";
    } else if (newCount > 0) {
      // 1 new entry gives "1 new notification" and 3 give "3 new notifications". When nothing is
      // new, the total count is shown with the same plural rule.
      text = newCount + " new notification" + (newCount > 1 ? "s" : "");
    } else {
      int count = notifications.size();
      text = count + " notification" + (count > 1 ? "s" : "");
    }

    this.statusBar.statusLabel.setToolTip(text);
    this.statusBar.panel.setNotifications(this.statusBar.notifications);
  }
}
