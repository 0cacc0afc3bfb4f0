package nortania;

import java.io.File;

public interface LicenseContext {
    File getLicenseFile();

    String getDisplayName();

    LicenseTexts2 createLicenseSource(LicenseChecker2 checker);

    LicenseDetailsPanel createLicenseView(License license);
}
