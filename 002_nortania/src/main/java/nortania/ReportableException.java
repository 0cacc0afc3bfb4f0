/*
 * Carries a validation message, an optional hint and the editor it concerns, so ErrorReporter can
 * focus that editor and show the message.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ReportableException extends Exception {

    public ReportableException(@NotNull EditorBase editor, @NotNull String message, @NotNull String hint) {
        this((Object) editor, message, hint);
    }

    public ReportableException(EditorBase editor, String message) {
        super(message);
        cause = editor;
        // This constructor leaves the hint null.
        hint = null;
    }

    private ReportableException(Object cause, String message, String hint) {
        super(message);
        this.cause = cause;
        this.hint = hint;
    }

    public Object getSource() {
        return cause;
    }

    public String getHint() {
        return hint;
    }

    private final Object cause;
    private final String hint;
}
