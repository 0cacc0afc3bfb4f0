/*
 * Result handler for the upgrade confirmation dialog; on OK it runs the panel's upgrade action.
 */
package nortania;

class UpgradeConfirmTask extends ResultHandler {

	UpgradeConfirmTask(UpgradeInstallationButton upgradeinstallationbutton) {
		button = upgradeinstallationbutton;
	}

	@Override
	protected void onOk() {
		((LicenseInfoPanel)button.panel).upgradeAction.run();
	}

	final UpgradeInstallationButton button;
}
