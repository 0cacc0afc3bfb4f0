/*
 * Contract for opening a Reader over an InputStreamSource, with I/O failures surfacing as
 * IOException.
 */
package nortania;

import java.io.IOException;
import java.io.Reader;

public interface ReaderFactory2 {
    public Reader open(InputStreamSource source) throws IOException;
}
