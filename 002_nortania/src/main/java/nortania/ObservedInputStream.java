/*
 * Wraps a stream and tells the observer how many bytes each successful read returned, so the
 * observer follows the output as it arrives.
 */
package nortania;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Output stream of a child process that reports each chunk read to a {@link ProcessObserver}.
 */
final class ObservedInputStream extends FilterInputStream {
    private final ProcessObserver observer;

    ObservedInputStream(InputStream in, ProcessObserver observer) {
        super(in);
        this.observer = observer;
    }

    @Override
    public int read() throws IOException {
        final int b = super.read();
        // End of stream (-1) reports nothing; a single byte read counts as one.
        if (b >= 0) {
            observer.outputRead(1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        final int count = super.read(b, off, len);
        // Only positive counts are reported: -1 at end of stream and 0 from a zero-length request
        // are not passed on.
        if (count > 0) {
            observer.outputRead(count);
        }
        return count;
    }
}
