/*
 * Close callback for the preferences dialog: on any close it clears the static marker that allows
 * only one open dialog, and on OK it fires the change notice and then saves the settings manager.
 */
package nortania;

final class DialogCloseAdapter extends ResultHandler
{
    final SettingsManager dialog;

    DialogCloseAdapter(final SettingsManager dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int returnCode) {
        // Cleared before the base handling, so a new preferences dialog can be opened from then
        // on.
        PreferencesDialog.activeContext = null;
        super.onResult(returnCode);
    }

    @Override
    protected void onOk() {
        // Listeners are notified before the save runs.
        this.dialog.fireChanged();
        this.dialog.save();
    }
}
