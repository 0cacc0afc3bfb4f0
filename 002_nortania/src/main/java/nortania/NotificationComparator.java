/*
 * Orders notifications for the panel. Those the tracker has not dismissed come first. Then comes
 * severity from getSource, with ERROR before WARNING before INFO, and finally the descriptions in
 * alphabetical order.
 */
package nortania;

import java.util.Comparator;

class NotificationComparator implements Comparator {
  final NotificationTracker filter;
  final NotificationPanel panel;

  NotificationComparator(NotificationPanel nm, NotificationTracker n) {
    this.panel = nm;
    this.filter = n;
  }

  public int compareNotifications(Notification n1, Notification n2) {
    boolean isDismissed1 = this.filter.isDismissed(n1);
    boolean isDismissed2 = this.filter.isDismissed(n2);
    if (isDismissed1 != isDismissed2) {
      return isDismissed1 ? 1 : -1;
    }

    Severity2 severity1 = n1.getSource();
    Severity2 severity2 = n2.getSource();
    // When the severities differ, the first one's severity alone decides: WARNING against INFO
    // gives -1, and WARNING against ERROR gives 1.
    if (severity1 != severity2) {
      switch (severity1) {
        case ERROR:
          return -1;
        case WARNING:
          return severity2 == Severity2.ERROR ? 1 : -1;
        case INFO:
          return 1;
        default:
          break;
      }
    }

    return n1.getDescription().compareTo(n2.getDescription());
  }

  public int compare(Object object, Object object2) {
    return this.compareNotifications((Notification) object, (Notification) object2);
  }
}
