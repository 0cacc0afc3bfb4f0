/*
 * A final class with exactly three line separators (CR, CRLF, LF), a lookup from their literal
 * text, and writeTo, which copyUrlToFile calls between lines.
 */
package nortania;

import java.io.IOException;
import java.io.Writer;

public final class LineSeparator {
    public static final LineSeparator CR = new LineSeparator("\r");
    public static final LineSeparator CRLF = new LineSeparator("\r\n");
    public static final LineSeparator LF = new LineSeparator("\n");
    /**
     * Initialized after the three constants that fromValue reads; if the system value matches none
     * of them, class initialization fails with BugException.
     */
    public static final LineSeparator SYSTEM = fromValue(SystemProperties.LINE_SEPARATOR);

    private final String value;

    /**
     * Matches the exact text, e.g. "\r\n" gives CRLF; null throws IllegalArgumentException and any
     * other text throws BugException.
     */
    public static LineSeparator fromValue(String value) {
        if (value == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (CR.value.equals(value)) {
            LineSeparator cr = CR;
            if (cr == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return cr;
        }
        if (CRLF.value.equals(value)) {
            LineSeparator crlf = CRLF;
            if (crlf == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return crlf;
        }
        if (LF.value.equals(value)) {
            LineSeparator lf = LF;
            if (lf == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            }
            return lf;
        }

        throw new BugException("unsupported line separator: " + value);
    }

    /**
     * The private constructor and final class mean only the three constants exist, so each
     * separator has a single instance.
     */
    private LineSeparator(String value) {
        this.value = value;
    }

    public void writeTo(Writer writer) throws IOException {
        if (writer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        writer.write(value);
    }
}
