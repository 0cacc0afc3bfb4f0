/*
 * Queued by AbstractRequest.submit; when run, it skips the handler if the owning request reports
 * cancellation.
 */
package nortania;

class RequestRunnable implements Runnable {

    final ResultHandler2 handler;
    final AbstractRequest owner;

    RequestRunnable( AbstractRequest owner , ResultHandler2 handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void run() {
        if( owner.isCancelled() ) {
            return;
        }
        handler.onResult( owner.context );
    }

}
