/*
 * Request tied to a FrameWindow: once the window is disposed, a handler already queued by submit
 * is skipped when it runs.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.FrameWindow;

public final class WindowRequest extends AbstractRequest {

    @NotNull
    private final FrameWindow window;

    public WindowRequest( @NotNull FrameWindow window, @NotNull ShellProvider context ) {
        super( context );
        this.window = window;
    }

    @Override
    protected boolean isCancelled() {
        return window.isDisposed();
    }

}
