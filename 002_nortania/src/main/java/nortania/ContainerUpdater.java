/*
 * Deferred task that checks the new composite still exists, records it as the panel's container
 * and then renders the panel's stored notification list into it.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

class ContainerUpdater implements Runnable {
  final Composite container;
  final NotificationPanel panel;

  ContainerUpdater(NotificationPanel nm, Composite c) {
    this.panel = nm;
    this.container = c;
  }

  public void run() {
    if (!this.container.isDisposed()) {
      this.panel.container = this.container;
      this.panel.setNotifications(this.panel.notifications);
    }

  }
}
