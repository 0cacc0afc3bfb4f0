/*
 * Supplies a license file, a display name, and factories for license texts and views.
 */
package nortania;

import java.io.File;

public interface LicenseContext {
    File getLicenseFile();

    String getDisplayName();

    LicenseTexts2 createLicenseSource(UpdateSchedule checker);

    LicenseDetailsPanel createLicenseView(UpdateState license);
}
