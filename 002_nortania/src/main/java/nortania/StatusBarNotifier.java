/*
 * Status bar side of the notifications: it owns an image button on the form and keeps the latest
 * list and its unread subset. onChanged schedules a NotificationRefresher through
 * QSwt.runNowOrLater, which refills these lists, the icon and the tooltip and updates the panel.
 * Selecting the button calls showPopup, which passes the stored list to the panel again.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.sync.gui.QSwt;

final class StatusBarNotifier implements SubscriptionListener {
  static final LeveledLog LOG;
  final List notifications;
  final List newNotifications;
  final NotificationPanel panel;
  final NotificationCenter context;
  final NotificationIcons2 icons;
  final StatusLabel statusLabel;

  public StatusBarNotifier(NotificationPanel panel, FormBuilder formBuilder, NotificationCenter context, NotificationIcons2 icons) {
    if (panel == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else if (formBuilder == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    } else if (context == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    } else if (icons == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
    } else {
      this.notifications = new ArrayList();
      this.newNotifications = new ArrayList();
      this.panel = panel;
      this.context = context;
      this.icons = icons;
      // The button is created with the info icon and is switched at once to the empty icon and "No
      // notifications" until the first refresh.
      this.statusLabel = formBuilder.addImageButton(icons.getInfoIcon(), new StatusBarSelectionListener(this));
      this.statusLabel.setImage(icons.getEmptyIcon());
      this.statusLabel.setToolTip("No notifications");
    }
  }

  public void onChanged(NotificationAction subscription) {
    if (subscription == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      QSwt.runNowOrLater(new NotificationRefresher(this, subscription));
    }
  }

  final void showPopup() {
    // An empty list is not passed on, so a click while there are no notifications leaves the panel
    // as it is.
    if (!this.notifications.isEmpty()) {
      LOG.info("manually showing notification popup with " + this.notifications.size() + " notifications");
      this.panel.setNotifications(this.notifications);
    }
  }

  static {
    LOG = Logging.getLogger("sc.notification.statusbar");
  }
}
