/*
 * Checked exception that editor actions throw to stop a TaskQueue run.
 */
package nortania;

public final class AbortException extends Exception {

    public AbortException () {
        super ();
    }

    public AbortException (String message) {
        super (message);
    }

}
