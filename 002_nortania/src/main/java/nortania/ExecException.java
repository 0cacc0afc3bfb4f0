/*
 * Checked exception for failures while running an external process, built from a message, a cause
 * or both.
 */
package nortania;

public class ExecException extends Exception {

    public ExecException(String message) {
        super(message);
    }

    public ExecException(Throwable exception) {
        super(exception);
    }

    public ExecException(String message, ExecException innerException) {
        super(message, innerException);
    }
}
