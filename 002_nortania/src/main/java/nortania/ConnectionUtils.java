package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import org.jetbrains.annotations.NotNull;

/**
 * URL connection helpers.
 */
public final class ConnectionUtils {
    private ConnectionUtils() {
    }

    /**
     * Sends the request by reading the whole response and dropping it, then closes the stream.
     */
    public static void consume(@NotNull URLConnection connection) throws IOException {
        final InputStream in = FileUtils.openInputStream(connection);
        try {
            final byte[] buffer = new byte[4096];
            while (in.read(buffer) >= 0) {
                // drop
            }
        }
        finally {
            FileUtils.closeQuietly(in);
        }
    }
}
