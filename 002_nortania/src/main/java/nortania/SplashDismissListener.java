/*
 * Hides the splash screen when a mouse button is pressed on its shell.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class SplashDismissListener extends MouseAdapter {
  public void mouseDown(final MouseEvent mouseEvent) {
    SplashScreen.hide();
  }
}
