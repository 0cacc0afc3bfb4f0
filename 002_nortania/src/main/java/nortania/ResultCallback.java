/*
 * Receives a dialog's integer result; NO_CALLBACK discards it.
 */
package nortania;

public interface ResultCallback {

    public static final ResultCallback NO_CALLBACK = new NullResultCallback();

    public void onResult(int result);

}
