/*
 * Button on the information tab that asks the user to confirm an installation upgrade that
 * requires a restart. On OK, UpgradeConfirmTask runs the panel's upgrade action.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

class UpgradeInstallationButton extends ImageButtonControl {

	UpgradeInstallationButton(LicenseInfoPanel licenseinfopanel, Image image, String buttonLabel, ReleaseInfo releaseinfo, Integer currentKnownBuild) {
		super(image, buttonLabel);
		panel = licenseinfopanel;
		build = releaseinfo;
		buildNumber = currentKnownBuild;
	}

	@Override
	protected void onActivate() {
		// Reuses the release's getDownloadUrl2 value and the build number shown in the version
		// field, giving for example "... to version X #1234?".
		String confirmText = "Do you want to upgrade the installation directory to version " + build.getDownloadUrl2() + " #" + buildNumber + "?";
		String infoText = "This will take a few moments and has to restart " + AppPaths.getName() + ".";
		CheckboxDialog dialog = new CheckboxDialog("Upgrade Installation", confirmText, infoText, "Upgrade Installation", false, null, panel.getContext());
        dialog.show(new UpgradeConfirmTask(this));
	}

	final ReleaseInfo 	build;
	final Integer 		buildNumber;
	final LicenseInfoPanel panel;
}
