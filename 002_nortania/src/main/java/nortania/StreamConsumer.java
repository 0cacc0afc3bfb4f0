/*
 * Receives a whole input stream and processes it, and may fail with an IOException.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;

public interface StreamConsumer {

    public abstract void consume(InputStream stream) throws IOException;
}
