/*
 * Checks that FileEncoding.forName gives reader factories that decode with the named charset, by
 * reading the first line back from bytes held in memory.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The charset choice of a compared file: a chosen charset decodes the file with it.
 */
class FileEncodingTest {

    /**
     * The factory opens a reader from a stream supplier, and try-with-resources closes it; only
     * the first line is returned, or null for empty content.
     */
    private static String read(ReaderFactory2 factory, byte[] content) throws IOException {
        try (Reader reader = factory.open(() -> new ByteArrayInputStream(content))) {
            return new BufferedReader(reader).readLine();
        }
    }

    @Test
    void chosenCharsetDecodesTheFile() throws IOException {
        byte[] latin1 = "Gr\u00fc\u00dfe".getBytes(StandardCharsets.ISO_8859_1);
        // Java's UTF-16 encoder writes a byte order mark before the text, so the decoder must get
        // past it to return the same string.
        byte[] utf16 = "Gr\u00fc\u00dfe".getBytes(StandardCharsets.UTF_16);
        assertEquals("Gr\u00fc\u00dfe", read(FileEncoding.forName("ISO-8859-1").getDocument(), latin1));
        assertEquals("Gr\u00fc\u00dfe", read(FileEncoding.forName("UTF-16").getSettings(), utf16));
    }
}
