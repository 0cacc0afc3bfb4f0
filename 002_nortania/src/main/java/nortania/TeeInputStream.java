/*
 * Wraps a stream and writes every byte that a read returns into a second stream, flushing after
 * each read, so the copy mirrors exactly what the caller has consumed so far. skip, mark, reset
 * and available go straight to the input without touching the copy, and close closes both streams.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TeeInputStream
extends InputStream {
    private final InputStream input;
    private final OutputStream copy;

    public TeeInputStream(InputStream input, OutputStream copy) {
        if (input == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (copy == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.input = input;
        this.copy = copy;
    }

    @Override
    public int read() throws IOException {
        int i = this.input.read();
        if (i != -1) {
            this.copy.write(i);
            // Flushing after every read keeps the copy current even if the caller stops reading
            // midway.
            this.copy.flush();
        }
        return i;
    }

    @Override
    public int read(byte[] b) throws IOException {
        // Delegates to the three-argument read so bulk reads are copied there.
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = this.input.read(b, off, len);
        // A read of 0 bytes or end of stream writes nothing to the copy.
        if (read >= 1) {
            this.copy.write(b, off, read);
            this.copy.flush();
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes never reach the copy, so it can differ from the full input.
        return this.input.skip(n);
    }

    @Override
    public int available() throws IOException {
        return this.input.available();
    }

    @Override
    public void close() throws IOException {
        // The copy is closed only after the input closes without an exception.
        this.input.close();
        this.copy.close();
    }

    @Override
    public void mark(int readlimit) {
        this.input.mark(readlimit);
    }

    @Override
    public void reset() throws IOException {
        // Bytes re-read after a reset are written to the copy a second time.
        this.input.reset();
    }

    @Override
    public boolean markSupported() {
        return this.input.markSupported();
    }
}
