/*
 * Splits a character stream into lines and hands each to the subclass's processLine, with a flag
 * that is true when a line break ended it. A CR LF or LF CR pair counts as a single break, so
 * "a\r\nb" yields ("a", true) then ("b", false). A final call with false always follows the end of
 * input, even when the buffer is empty. The reader is closed in every case.
 */
package nortania;

import java.io.IOException;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class to read a sequence of lines.
 *
 */
public abstract class LineReader {
    /**
     * One buffer, reused for every line and cleared right after processLine returns, so a subclass
     * must copy the contents if it needs them later.
     */
    private final StringBuffer buffer=new StringBuffer(512);

    @SuppressWarnings({"NoopMethodInAbstractClass"})
    protected LineReader() {
    }

    protected abstract void processLine(StringBuffer line, boolean lineEnded);

    @SuppressWarnings({"AssignmentToCatchBlockParameter", "AssignmentToForLoopParameter"})
    public void read(@NotNull Reader in, CancelCheck cancelCheck) throws IOException {
        try {
            int nextToSkip=0;
            long i=0;
            for (int c=in.read(); c>=0; c=in.read(), i++) {
                // Polls every 1000 characters, starting with the first, so cancellation is noticed
                // within about 1000 reads.
                if (i % 1000==0 && cancelCheck!=null && cancelCheck.isCancelled()) {
                    throw new CancelledException3();
                }

                char ch=(char)c;

                // Only the one character right after a break can be swallowed, so "\r\r" still
                // gives two line breaks.
                if (nextToSkip!=0) {
                    if (ch==nextToSkip) {
                        nextToSkip=0;
                        continue;
                    }
                    else {
                        nextToSkip=0;
                    }
                }

                if (ch=='\r') {
                    flushLine(true);
                    nextToSkip='\n';
                }
                else if (ch=='\n') {
                    flushLine(true);
                    nextToSkip='\r';
                }
                else {
                    buffer.append(ch);
                }
            }
            // For input "a\n" this yields ("a", true) followed by ("", false).
            flushLine(false);
        }
        finally {
            FileUtils.closeQuietly(in);
        }
    }

    private void flushLine(boolean lineEnded) {
        processLine(buffer, lineEnded);
        buffer.setLength(0);
    }
}
