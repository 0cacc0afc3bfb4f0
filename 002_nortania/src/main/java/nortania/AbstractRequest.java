/*
 * Lets a caller that is not on the SWT thread queue a handler through QSwt.runLater; the queued
 * RequestRunnable checks isCancelled first and only then passes context to the handler.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.QSwt;

abstract class AbstractRequest implements RequestSink {

    @NotNull
    final ShellProvider context;

    protected abstract boolean isCancelled();

    protected AbstractRequest( @NotNull ShellProvider context ) {
        this.context = context;
    }

    public void submit( @NotNull ResultHandler2 handler ) {
        QSwt.checkNotSwtThread();
        Runnable runnable = new RequestRunnable( this, handler );
        QSwt.runLater( runnable );
    }

}
