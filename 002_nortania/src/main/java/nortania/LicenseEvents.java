package nortania;

public interface LicenseEvents {
    void onMessage(String title, String message, int flags);

    void onStart();

    void onStop();

    void onLicense(LicenseStatus status);

    void onRetry();

    void onFile(byte[] licenseData);

    void onDone();
}
