/*
 * An input stream that is at its end from the start. It holds no state, so the EMPTY instance can
 * be shared.
 */
package nortania;

import java.io.InputStream;

public class EmptyInputStream extends InputStream {

    public EmptyInputStream() {
    }

    public int read() {
        return -1;
    }

    public static final EmptyInputStream EMPTY = new EmptyInputStream();

}
