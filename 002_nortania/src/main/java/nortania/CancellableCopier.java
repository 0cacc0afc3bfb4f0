/*
 * Copies an input stream to an output stream in 64 KiB chunks, flushing after each chunk, and lets
 * another thread stop the copy through cancel. Both flags are guarded by the instance lock.
 * consume sets writing around each write, and cancel sets cancelled and then waits until writing
 * is false. Once cancel returns, no further bytes reach the target.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CancellableCopier implements CancellableSink {

    public CancellableCopier(@NotNull OutputStream outputStream) {
        writing = false;
        cancelled = false;
        if(outputStream == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        else {
            target = outputStream;
            return;
        }
    }

    public void consume(InputStream data)
            throws IOException {
        byte buffer[] = new byte[0x10000];
        for(int bytesRead = data.read(buffer, 0, buffer.length); bytesRead != -1; bytesRead = data.read(buffer, 0, buffer.length)) {
            synchronized(this) {
                // The flag is checked only after a read returns, so a read that blocks is not cut
                // short by cancel.
                if(cancelled)
                    break;
                writing = true;
            }
            try {
                target.write(buffer, 0, bytesRead);
                target.flush();
            } finally {
                synchronized(this) {
                    writing = false;
                }
            }
        }

    }

    // Stops further copying and waits until a write in progress has finished.
    public void cancel() {
        synchronized(this) {
            cancelled = true;
        }
        while(true) {
            synchronized(this) {
                if(!writing)
                    return;
            }
            Sleeper.sleep(0.1);
        }
    }

    private boolean writing;
    private boolean cancelled;
    private final OutputStream target;
}
