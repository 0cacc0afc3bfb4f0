/*
 * Dispose listener on the font preview text; it frees the panel's preview font when the widget
 * goes away.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class PreviewFontListener implements Listener {
  final FontSizePanel panel;

  PreviewFontListener(final FontSizePanel panel) {
    this.panel = panel;
  }

  @Override
  public void handleEvent(Event event) {
    panel.disposeFont();
  }
}
