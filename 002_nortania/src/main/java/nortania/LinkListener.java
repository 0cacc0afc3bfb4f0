/*
 * Listener on a notification's detail text. A primary-button event over a link logs the link and
 * passes its text to the notification's validateName, and the other registered event type clears
 * the selection.
 */
package nortania;

import com.miratra.sync.gui.StyledTextLinkListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class LinkListener implements Listener {
  final StyledText text;
  final Notification notification;
  final NotificationPanel panel;

  LinkListener(NotificationPanel nm, StyledText t, Notification request) {
    this.panel = nm;
    this.text = t;
    this.notification = request;
  }

  public void handleEvent(Event event) {
    if (event.type == 4 && event.button == 1) {
      String link = StyledTextLinkListener.linkAt(this.text, event.x, event.y);
      if (link != null) {
        NotificationCenterImpl.LOG.info("Link " + link + " clicked for " + this.notification);
        this.notification.validateName(link);
      }
    } else if (event.type == 16) {
      // Collapses any selection to offset 0 so that no highlighted range is left behind.
      this.text.setSelection(0);
    }

  }
}
