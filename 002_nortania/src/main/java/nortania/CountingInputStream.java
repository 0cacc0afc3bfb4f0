/*
 * Passes reads through to an underlying stream while counting the bytes actually delivered or
 * skipped, and getCount reports the total. FilterInputStream routes read(byte[]) through the
 * three-argument read, so those bytes are counted once.
 */
package nortania;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends FilterInputStream {

    public CountingInputStream(InputStream in) {
        super(in);
    }

    public int read()
            throws IOException {
        int result = super.read();
        // The end-of-stream marker -1 is not counted.
        if(result != -1)
            count++;
        return result;
    }

    public int read(byte b[], int off, int len)
            throws IOException {
        int bytesRead = super.read(b, off, len);
        if(bytesRead != -1)
            count += bytesRead;
        return bytesRead;
    }

    public long skip(long n)
            throws IOException {
        // Adds the number the stream reports as skipped, which may be less than requested.
        long skipped = super.skip(n);
        count += skipped;
        return skipped;
    }

    public long getCount() {
        return count;
    }

    private long count;
}
