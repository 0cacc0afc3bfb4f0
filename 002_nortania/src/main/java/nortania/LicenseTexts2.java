/*
 * Key lookup with a fallback, plus the edition and enabled state.
 */
package nortania;

public interface LicenseTexts2 {
    String lookup(String key, String defaultValue);

    String getEdition();

    boolean isEnabled();
}
