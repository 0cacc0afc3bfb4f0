/*
 * Request that never reports cancellation, so its queued handler is called whenever it runs.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class UnconditionalRequest extends AbstractRequest {

    public UnconditionalRequest( @NotNull ShellProvider context ) {
        super( context );
    }

    protected boolean isCancelled() {
        return false;
    }

}
