/*
 * Callback that is handed a MissingSettingException to handle.
 */
package nortania;

public interface ErrorHandler3 {
    void handle(MissingSettingException ex);
}
