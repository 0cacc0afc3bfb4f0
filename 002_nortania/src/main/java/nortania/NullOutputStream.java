/*
 * Output stream that discards every byte; the private constructor leaves INSTANCE as the only one.
 */
package nortania;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {

    private NullOutputStream() {
    }

    public void write(int b) {
    }

    public void write(byte b[]) {
    }

    public void write(byte b[], int off, int len) {
    }

    public static final OutputStream INSTANCE = new NullOutputStream();
}
