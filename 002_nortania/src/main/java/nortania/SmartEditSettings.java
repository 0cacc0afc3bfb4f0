/*
 * Flags the editor actions read for Home/End behaviour and for auto-indent on Enter.
 */
package nortania;

public interface SmartEditSettings
{
    boolean isCaretNavigation();

    boolean isAlternateMode();

    boolean isSmartHome();

    boolean isAutoIndentEnabled();

    boolean isIndentSelectionEnabled();

    boolean isIndentMatchingEnabled();
}
