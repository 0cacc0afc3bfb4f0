/*
 * Base for a license context that reports a fixed display name, asks the UpdateSchedule it holds
 * for an existing license file, and shows a license in a LicenseDetailsPanel.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public abstract class LicensePanelBase implements LicenseContext {
	private final UpdateSchedule checker;
	private final String name;

	protected LicensePanelBase(@NotNull UpdateSchedule checker, @NotNull String name) {
		this.checker = checker;
		this.name = name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public File getLicenseFile() {
		return checker.findLicenseFile();
	}

	@NotNull
	@Override
	public LicenseDetailsPanel createLicenseView(UpdateState license) {
		LicenseDetailsPanel panel = new LicenseDetailsPanel(license, new LicensePolicy(), true);
		return panel;
	}
}
