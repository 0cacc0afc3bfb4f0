/*
 * Selection adapter on the status bar button that calls the notifier's showPopup each time the
 * button is selected.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StatusBarSelectionListener extends SelectionAdapter {
  final StatusBarNotifier statusBar;

  StatusBarSelectionListener(StatusBarNotifier nc) {
    this.statusBar = nc;
  }

  public void widgetSelected(SelectionEvent selectionEvent) {
    this.statusBar.showPopup();
  }
}
