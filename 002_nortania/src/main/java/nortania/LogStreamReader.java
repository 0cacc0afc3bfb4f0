/*
 * Drains an input stream into the updater log one line at a time, with each line prefixed by the
 * reader's name; the name is also its string form.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

final class LogStreamReader extends ConnectionHandler {
    private final String name;
    private final InputStream stream;

    public LogStreamReader(
        @NotNull final String name,
        @NotNull final InputStream stream
    ) {
        super();
        this.name = name;
        this.stream = stream;
    }

    @Override
    protected void handleRequest() {
        try {
            StringBuilder line = new StringBuilder();

            // Reads one byte at a time and casts it to char, so each byte becomes one character
            // and multi-byte encodings are not decoded; -1 ends the loop.
            for (int character = stream.read(); character != -1; character = stream.read()) {
                // Carriage returns are dropped, so CRLF and LF endings log the same.
                if (character == '\r') {
                    continue;
                }
                if (character == '\n') {
                    Updater.LOG.info(name + ": " + line.toString());
                    // Only newline-terminated text is logged; characters after the last newline
                    // are never written.
                    line = new StringBuilder();
                } else {
                    line.append((char)character);
                }
            }
        } catch (final IOException e) {
            // A read failure logs the error and ends the reader.
            Updater.LOG.error("error reading " + name, e);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
