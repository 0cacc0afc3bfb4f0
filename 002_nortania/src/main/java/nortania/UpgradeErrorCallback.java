/*
 * Handler returned when an installation update fails. It shows the error's message and details in
 * a dialog under the installer title. The error's restartable flag selects postErrorDialog over
 * showError.
 */
package nortania;

class UpgradeErrorCallback implements ResultHandler2 {
    final UpdateException error;
    final UpgradeRestartCallback callback;

    UpgradeErrorCallback(UpgradeRestartCallback callback, UpdateException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override // nortania.ResultHandler2
    public void onResult(ShellProvider shellProvider) {
        if (shellProvider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Restartable errors go through postErrorDialog; all other errors use showError.
        if (this.error.isRestartable()) {
            BugDialogs.postErrorDialog(InstallationUpdater.title, this.error.getMessage(), this.error.getDetails(), true, shellProvider);
        } else {
            BugDialogs.showError(InstallationUpdater.title, this.error.getMessage(), this.error.getDetails(), true, shellProvider);
        }
    }
}
