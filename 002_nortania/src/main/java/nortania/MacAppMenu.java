/*
 * Wires up the macOS application menu. install() gives the controller to the subclass and lets it
 * fill the display's menu bar. It then finds About, Preferences and Quit in the system menu by SWT
 * item ID, labels About and Quit with the product name, and attaches one MacMenuListener to all
 * three items. Subclasses supply the About and Preferences actions and may insert items right
 * after Preferences. The quit handler that install() builds calls controller.exit() and then
 * perform().
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class MacAppMenu {
  protected abstract void onAbout();
  protected abstract void onPreferences();

  private final String productName;

  protected MacAppMenu(String productName) {
    this.productName = productName;
  }

  /** After Quit: the windows have been asked to close. */
  public abstract void perform();

  public abstract void setController(ApplicationController controller);

  /** Fills the screen menu bar shown while no window is open. */
  public abstract void addToMenu(Menu menu, ApplicationController controller);

  /** Installs About, Preferences and Quit of the application menu and the menu bar without windows. */
  public final void install(ApplicationController controller, Display display) {
    setController(controller);
    addToMenu(display.getMenuBar(), controller);
    // The order matters: exit() runs first and perform() second. The listener cancels the default
    // Quit handling, so this handler alone decides how shutdown proceeds.
    installAppMenu(productName, () -> { controller.exit(); perform(); }, display);
  }

  public final void installAppMenu(String productName, QuitHandler quitHandler, Display display) {
    final Menu systemMenu = display.getSystemMenu();
    // Display.getSystemMenu returns null where no system menu exists.
    if (systemMenu == null)
      throw new BugException("no system menu supported");

    final MenuItem aboutItem = findMenuItemById(systemMenu, SWT.ID_ABOUT);
    aboutItem.setText("About " + productName);

    final MenuItem prefsItem = findMenuItemById(systemMenu, SWT.ID_PREFERENCES);
    final int prefsIndex = systemMenu.indexOf(prefsItem);

    // Inserts directly after Preferences. For example, if Preferences is at index 2, new items
    // start at index 3.
    int i = prefsIndex + 1;
    addMenuItems(systemMenu, i);


    // Quit is found by ID, not by index, so any items inserted just above do not affect this
    // lookup.
    final MenuItem quitItem = findMenuItemById(systemMenu, SWT.ID_QUIT);
    quitItem.setText("Quit " + productName);

    final MacMenuListener l = new MacMenuListener(this, aboutItem, prefsItem, quitItem, quitHandler);

    aboutItem.addListener(SWT.Selection, l);
    prefsItem.addListener(SWT.Selection, l);
    quitItem.addListener(SWT.Selection, l);
  }

  /**
   * Hook for extra system-menu items at insertIndex. The default adds nothing.
   */
  protected void addMenuItems(Menu systemMenu, int insertIndex) {
  }

  private static MenuItem findMenuItemById(Menu systemMenu, int id) {
    for (MenuItem item : systemMenu.getItems()) {
      if (item.getID() == id)
        return item;
    }
    // A system menu without the requested standard item fails here rather than being skipped.
    throw new BugException("No menu item with ID " + id + " found.");
  }
}
