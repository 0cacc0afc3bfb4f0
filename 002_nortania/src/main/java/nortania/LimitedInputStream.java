/*
 * Wraps a stream and counts every byte that passes through read and skip. After each read it
 * compares the running total with the limit and throws TooManyBytesException once the total is
 * above it. Skipped bytes add to the count, but the check only runs on the next read.
 */
package nortania;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream
extends FilterInputStream {
    private final long limit;
    /**
     * Running total of bytes read or skipped so far; it is never reset.
     */
    private long count;

    public LimitedInputStream(InputStream in, long limit) {
        super(in);
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        int i = super.read();
        if (i != -1) {
            ++this.count;
        }
        // The check runs after the read. The read that crosses the limit has already filled the
        // caller's buffer before the throw: with limit 10, a total of 8 and a 4-byte read, count
        // becomes 12 and the exception follows.
        this.checkLimit();
        return i;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int i = super.read(b, off, len);
        if (i != -1) {
            // End of stream (-1) adds nothing, so reading to the end never counts a phantom byte.
            this.count += (long) i;
        }
        this.checkLimit();
        return i;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        this.count += skipped;
        return skipped;
    }

    private void checkLimit() throws TooManyBytesException {
        if (this.count > this.limit) {
            throw new TooManyBytesException("Tried to read more than " + this.limit + " bytes - aborting.");
        }
    }
}
