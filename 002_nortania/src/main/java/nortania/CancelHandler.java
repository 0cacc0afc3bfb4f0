/*
 * Result handler that, on an OK result, calls onCancel on the page of the SettingsCommand it was
 * built for.
 */
package nortania;

class CancelHandler extends ResultHandler {
   final SettingsCommand owner;

   CancelHandler(SettingsCommand settingsCommand) {
      owner = settingsCommand;
   }

   @Override
   protected void onOk() {
      owner.page.onCancel();
   }
}
