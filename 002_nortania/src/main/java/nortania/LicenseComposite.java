/*
 * A dialog whose content is the license view panel that the owner's context builds for the install
 * task's license.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class LicenseComposite extends ButtonDialog {

	LicenseComposite(LicenseInstallTask licenseinstalltask, int i, ShellProvider shellprovider) {
		super(i, shellprovider);
		task = licenseinstalltask;
	}

	@Override
	protected Control createContent(Composite composite) {
		// The panel is built from task.license; applying it is left to LicenseInstallListener.
		Composite temp = ((LicenseDialogBase)task.owner).context.createLicenseView(task.license).createPanel(composite);
		return temp;
	}

	final LicenseInstallTask task;
}
