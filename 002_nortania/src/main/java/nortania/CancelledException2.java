/*
 * Signals that a process run ended because cancellation was requested.
 */
package nortania;

public class CancelledException2 extends ExecException {
    public CancelledException2() {
        super("Cancelled");
    }
}
