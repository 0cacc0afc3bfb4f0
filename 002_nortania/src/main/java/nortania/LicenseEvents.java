/*
 * Callbacks for license update progress: messages, start, stop, status, retry, a received file and
 * completion.
 */
package nortania;

public interface LicenseEvents {
    void onMessage(String title, String message, int flags);

    void onStart();

    void onStop();

    void onLicense(LicenseType status);

    void onRetry();

    void onFile(byte[] licenseData);

    void onDone();
}
