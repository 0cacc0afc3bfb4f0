/*
 * One listener shared by the About, Preferences and Quit items. It tells them apart by the
 * identity of event.widget and calls the owner's onAbout or onPreferences. For Quit it logs the
 * request and calls the QuitHandler.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

class MacMenuListener implements Listener {
  final MenuItem aboutItem;
  final MenuItem preferencesItem;
  final MenuItem quitItem;
  final QuitHandler quitHandler;
  final MacAppMenu owner;

  MacMenuListener(
      final MacAppMenu owner,
      final MenuItem aboutItem,
      final MenuItem preferencesItem,
      final MenuItem quitItem,
      final QuitHandler quitHandler) {
    this.owner = owner;
    this.aboutItem = aboutItem;
    this.preferencesItem = preferencesItem;
    this.quitItem = quitItem;
    this.quitHandler = quitHandler;
  }

  @Override
  public void handleEvent(final Event event) {
    if (event.widget == aboutItem)
      owner.onAbout();
    else if (event.widget == preferencesItem) {
      owner.onPreferences();
    }
    else if (event.widget == quitItem) {
      // Cancels the default handling of the Quit selection, so the application's own quit handler
      // controls shutdown.
      event.doit = false;

      final LeveledLog log = Logging.getLogger("osx.applicationMenu");
      log.info("exit request");

      quitHandler.onQuit();
    }
  }
}
