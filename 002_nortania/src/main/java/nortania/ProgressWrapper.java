/*
 * Combines a progress listener and an optional cancel token in one object. Progress and messages
 * go to the listener, and cancellation queries go to the token. subRange builds a wrapper over
 * SubProgress.of for the given range that shares the same token, so every wrapper derived this way
 * reports the same cancellation state.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressWrapper implements CancelToken, ProgressListener3 {

    @NotNull
    private final ProgressListener3 progress;

    @Nullable
    private final CancelToken delegate;

    public static ProgressWrapper create( ProgressListener3 progress,
        CancelToken cancelToken ) {
        ProgressWrapper p = new ProgressWrapper( progress, cancelToken );
        p.setCancelled( true );
        return p;
    }

    private ProgressWrapper( @NotNull ProgressListener3 progress, @NotNull CancelToken cancelToken ) {
        this.progress = progress;
        delegate = cancelToken;
    }

    public void progress( long done, long total ) {
        progress.progress( done, total );
    }

    public void print( String msg ) {
        progress.print( msg );
    }

    public boolean isCancelled() {
        // Without a token the wrapper never reports cancellation.
        return delegate != null && delegate.isCancelled();
    }

    public void setCancelled( boolean cancelled ) {
        CancelledException4.setCancelled( delegate, cancelled );
    }

    public void checkCancelled() throws CancelledException4 {
        CancelledException4.checkCancelled( delegate );
    }

    public ProgressWrapper subRange( long minimum, long maximum ) {
        return new ProgressWrapper( SubProgress.of( progress, minimum, maximum ), delegate);
    }

}
