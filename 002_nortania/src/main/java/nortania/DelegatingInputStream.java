/*
 * InputStream wrapper that forwards reads, skip, available and mark handling to the stream it
 * wraps, while close does nothing. Code can hand this wrapper to a consumer that closes its input
 * without closing the underlying stream.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps the given stream and forwards all method calls, except for close()
 * which is overridden to do nothing.
 *
 */
public final class DelegatingInputStream extends InputStream {
    private final InputStream delegate;

    public DelegatingInputStream(@NotNull InputStream delegate) {
        this.delegate=delegate;
    }

    @Override
    public int read() throws IOException {
        return delegate.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return delegate.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return delegate.read(b, off, len);
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "ProhibitedExceptionDeclared"})
    @Override
    public long skip(long n) throws IOException {
        return delegate.skip(n);
    }

    @SuppressWarnings({"ProhibitedExceptionDeclared"})
    @Override
    public int available() throws IOException {
        return delegate.available();
    }

    /**
     * Deliberately empty; the wrapped stream stays open and remains the responsibility of whoever
     * created it.
     */
    @Override
    public void close() {
    }

    @Override
    public synchronized void mark(int readlimit) {
        // Mark and reset act on the wrapped stream, so any position change is seen by every other
        // user of that stream.
        delegate.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        delegate.reset();
    }

    @Override
    public boolean markSupported() {
        return delegate.markSupported();
    }
}
