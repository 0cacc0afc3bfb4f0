/*
 * Wraps an OutputStream in a Writer; creating the writer may throw IOException.
 */
package nortania;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public interface WriterFactory {
    Writer createWriter(OutputStream outputStream) throws IOException;
}
