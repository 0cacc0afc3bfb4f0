package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The licence context of the licence wizard and the register dialog: names the product, finds a licence file
 * lying beside the installation, shows a licence's details and offers the web shop's links.
 */
public final class ScheduleView extends LicensePanelBase {
	public ScheduleView(@NotNull UpdateSchedule checker) {
		super(checker, AppPaths.getProductName());
	}

	@NotNull
	@Override
	public LicenseTexts2 createLicenseSource(UpdateSchedule checker) {
		return new LicenseTexts2Impl(true);
	}
}
