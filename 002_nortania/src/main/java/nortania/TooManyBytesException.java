/*
 * IOException thrown by LimitedInputStream once more bytes than its limit have been read.
 */
package nortania;

import java.io.IOException;

public final class TooManyBytesException
extends IOException {
    public TooManyBytesException(String message) {
        super(message);
    }
}
