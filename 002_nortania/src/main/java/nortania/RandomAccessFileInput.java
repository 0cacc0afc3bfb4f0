/*
 * Loads a whole file into memory and splits it into lines that keep their terminators, so joining
 * the lines gives back the original bytes exactly.
 */
package nortania;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the lines (CR, LF or CR LF terminated) of a file for {@link ByteDiff}.
 */
public final class RandomAccessFileInput {
    @NotNull
    private final RandomAccessFile file;

    public RandomAccessFileInput(@NotNull RandomAccessFile file) {
        this.file = file;
    }

    @NotNull
    public ByteLineSequence readLines() throws IOException {
        final long length = file.length();
        // A length above Integer.MAX_VALUE cannot fit in a Java array, so such files are refused.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File too large");
        }
        final byte[] content = new byte[(int) length];
        // Seeks to the start because earlier use of the same RandomAccessFile may have moved the
        // file pointer.
        file.seek(0);
        file.readFully(content);

        final List<ByteLine> lines = new ArrayList<ByteLine>();
        int start = 0;
        for (int i = 0; i < content.length; i++) {
            if (content[i] == '\n' || content[i] == '\r') {
                // A CR directly followed by LF is one terminator: i moves onto the LF so that both
                // bytes end the line; e.g. "a\r\nb" gives "a\r\n" and "b".
                if (content[i] == '\r' && i + 1 < content.length && content[i + 1] == '\n') {
                    i++;
                }
                lines.add(new ByteLine(Arrays.copyOfRange(content, start, i + 1)));
                start = i + 1;
            }
        }
        // A last line without a terminator is kept; an empty file, or one ending in a terminator,
        // adds no empty line.
        if (start < content.length) {
            lines.add(new ByteLine(Arrays.copyOfRange(content, start, content.length)));
        }
        return new ByteLineSequence(lines);
    }
}
