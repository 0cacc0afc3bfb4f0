/*
 * Adapts a CancelToken to the Checkpoint interface, so comparison stages that call check abort
 * with VerificationException once cancellation is requested.
 */
package nortania;

class CancellationCheck2 implements Checkpoint {
    final CancelToken cancelToken;
    final CompareBlockBuilder builder;

    CancellationCheck2(CompareBlockBuilder builder, CancelToken cancelToken) {
        this.builder = builder;
        this.cancelToken = cancelToken;
    }

    @Override
    public void check() throws VerificationException {
        if (this.cancelToken.isCancelled()) {
            throw new VerificationException();
        }
    }
}
