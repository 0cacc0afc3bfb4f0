/*
 * Gives the New window actions access to the compare view, session state and merge editor.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

public interface ModeContext {
    @NotNull
    FileCompareView getDocumentModel();

    @NotNull
    SessionState getSessionState();

    @NotNull
    FileMergeEditor getPreferences();
}
