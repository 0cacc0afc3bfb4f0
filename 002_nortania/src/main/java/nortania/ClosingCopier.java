/*
 * Copies an input stream to an output stream in chunks of a chosen size, flushing after every
 * chunk. The output is closed once the input reaches its end, which tells whoever reads that
 * output that no more data follows.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ClosingCopier implements StreamConsumer {

    public ClosingCopier(@NotNull OutputStream outputStream, int bufferSize) {
        if(outputStream == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            target = outputStream;
            this.bufferSize = bufferSize;
            return;
        }
    }

    public void consume(InputStream data)
            throws IOException {
        // A buffer size of 1 passes each byte on as soon as it is read.
        byte buffer[] = new byte[bufferSize];
        for(int bytesRead = data.read(buffer, 0, buffer.length); bytesRead != -1; bytesRead = data.read(buffer, 0, buffer.length)) {
            target.write(buffer, 0, bytesRead);
            target.flush();
        }

        target.close();
    }

    private final OutputStream target;
    private final int bufferSize;
}
