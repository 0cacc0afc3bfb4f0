/*
 * Lets a CancelToken serve as a CancelCheck by forwarding each isCancelled query to the token.
 */
package nortania;

final class CancelCheckAdapter implements CancelCheck {

    final CancelToken cancelSignal;

    CancelCheckAdapter(CancelToken cancelSignal) {
        this.cancelSignal = cancelSignal;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelSignal.isCancelled();
    }
}
