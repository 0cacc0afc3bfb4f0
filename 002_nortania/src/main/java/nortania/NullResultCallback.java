/*
 * Callback that discards every result; it backs ResultCallback.NO_CALLBACK.
 */
package nortania;

final class NullResultCallback
implements ResultCallback {

    @Override
    public void onResult(int result) {
    }

}
