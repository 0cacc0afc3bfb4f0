/*
 * Routes clicks on the panel's previous and next buttons to navigate with -1 or +1. One instance
 * serves both buttons, and events from any other widget are ignored.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NavigationListener implements Listener {
  final Button previousButton;
  final Button nextButton;
  final NotificationPanel panel;

  NavigationListener(NotificationPanel nm, Button previous, Button next) {
    this.panel = nm;
    this.previousButton = previous;
    this.nextButton = next;
  }

  public void handleEvent(Event event) {
    if (event.widget == this.previousButton) {
      this.panel.navigate(-1);
    } else if (event.widget == this.nextButton) {
      this.panel.navigate(1);
    }

  }
}
