/*
 * Fixed texts for the preferences dialog and the crash reporting option; the localized title is
 * the plain title passed through Messages2.appendEllipsis.
 */
package nortania;

/**
 * The strings displayed for the preferences and crash reporting.
 */
public final class PreferencesStrings {
    public static String getTitle() {
        return "Preferences";
    }

    public static String getLocalizedTitle() {
        return Messages2.appendEllipsis(getTitle());
    }

    public static String getDescription() {
        return "Configure application settings.";
    }

    public static String getCrashReportingTitle() {
        return "Crash Reporting";
    }

    /**
     * Always returns null.
     */
    public static String getDefaultValue() {
        return null;
    }

    public static String getCrashReportingDescription() {
        return "Please help to improve NortaNia\' quality by automatically sending \'crash footprints\' which do not contain any sensitive information. You can change this option later in the preferences.";
    }
}
