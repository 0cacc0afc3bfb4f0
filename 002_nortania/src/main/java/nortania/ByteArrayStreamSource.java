/*
 * Supplies fresh input streams over a byte array, from a fixed offset to its end. Each open call
 * starts a new stream at that same position, so the data can be read again and again.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ByteArrayStreamSource implements InputStreamSource {

    public ByteArrayStreamSource(@NotNull byte data[], int offset) {
        if(data == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            Assertions.check(offset >= 0);
            // The offset may equal the length, which gives an empty stream.
            Assertions.check(offset <= data.length);
            // The array is kept by reference, not copied, so later changes to it show up in
            // streams opened afterwards.
            this.data = data;
            this.offset = offset;
            return;
        }
    }

    public ByteArrayStreamSource(@NotNull byte data[]) {
        this(data, 0);
    }

    @NotNull
    public InputStream open() {
        // For example, offset 3 on a 10-byte array yields a stream of 7 bytes.
        ByteArrayInputStream result = new ByteArrayInputStream(data, offset, data.length - offset);
        if(result == null)
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        else
            return result;
    }

    private final byte data[];
    private final int offset;
}
