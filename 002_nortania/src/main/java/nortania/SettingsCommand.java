/*
 * Action that, each time it runs, opens a new SettingsDialog for its page and parent and passes a
 * CancelHandler, so the page's onCancel runs on an OK result.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SettingsCommand extends ActionBase {
   final SettingsPage page;
   private final ShellProvider parent;

   public SettingsCommand(@NotNull SettingsPage page, @NotNull ShellProvider parent) {
      this.page = page;
      this.parent = parent;
   }

   @Override
   protected void run() {
      (new SettingsDialog(page, parent)).show(new CancelHandler(this));
   }
}
