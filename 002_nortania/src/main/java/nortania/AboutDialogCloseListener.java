/*
 * Clears the launcher's open-dialog marker when the about dialog closes, so the next open builds a
 * new dialog.
 */
package nortania;

class AboutDialogCloseListener implements ResultCallback
{
    final AboutDialogLauncher owner;

    AboutDialogCloseListener(final AboutDialogLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int returnCode) {
        this.owner.activeContext = null;
    }
}
