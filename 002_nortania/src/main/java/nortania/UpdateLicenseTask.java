/*
 * Action that opens a proxy settings page for the application. The page is built from the dialog's
 * panel factory and the updater's HTTP configuration, and is shown without a result callback.
 */
package nortania;

class UpdateLicenseTask extends ActionBase {

	UpdateLicenseTask(LicenseDialogBase licenseDialogBase, String description, LicenseUpdater licenseUpdaterForTesting, ShellProvider shellProvider) {
		super(description);
		dialog = licenseDialogBase;
		licenseUpdater = licenseUpdaterForTesting;
		context = shellProvider;
	}

	@Override
	protected void run() {
		new ProxySettingsPage(AppPaths.getName(), dialog.panelFactory, licenseUpdater.getHttpConfig(), context).show(ResultCallback.NO_CALLBACK);
	}

	final LicenseUpdater licenseUpdater;
	final ShellProvider	 context;
	final LicenseDialogBase	 dialog;
}
