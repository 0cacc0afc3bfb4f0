/*
 * Image button on the information tab that passes the settings directory to the given revealer
 * when activated. The directory is the absolute file captured when the tab was built.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.graphics.Image;

class RevealSettingsButton extends ImageButtonControl {

	RevealSettingsButton(LicenseInfoPanel licenseinfopanel, Image image, String description, RevealInFinder revealinfinder, File file) {
		super(image, description);
		panel = licenseinfopanel;
		revealer = revealinfinder;
		settingsDir = file;
	}

	@Override
	protected void onActivate() {
		revealer.reveal(settingsDir);
	}

	final LicenseInfoPanel		panel;
	final File			settingsDir;
	final RevealInFinder	revealer;
}
