/*
 * Receives the line separator chosen for a save and writes the document to the CompareFile's path
 * through the cached TextFormat writer. On success it records the separator on the file and runs
 * the callback's execute. On an IOException it logs the error, shows a blocking error dialog and
 * calls cancel instead.
 */
package nortania;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;

class SaveFileCallback implements Handler {
    final TextFormat encoder;
    final TextLines document;
    final Action3 callback;
    final ShellProvider owner;
    final CompareFile file;

    SaveFileCallback(CompareFile file, TextFormat encoder, TextLines document, Action3 callback, ShellProvider owner) {
        this.file = file;
        this.encoder = encoder;
        this.document = document;
        this.callback = callback;
        this.owner = owner;
    }

    public void writeDocument(LineSeparator separator) {
        if (separator == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            try {
                Writer writer = this.encoder.createWriter(new FileOutputStream(this.file.file));
                // primary remembers the body's exception so that a failing close is added as
                // suppressed instead of hiding it, as try-with-resources would do.
                Throwable primary = null;

                try {
                    ListWriter.writeJoined(this.document, writer, separator);
                } catch (Throwable thrown) {
                    primary = thrown;
                    throw thrown;
                } finally {
                    if (writer != null) {
                        if (primary != null) {
                            try {
                                writer.close();
                            } catch (Throwable closeError) {
                                primary.addSuppressed(closeError);
                            }
                        } else {
                            writer.close();
                        }
                    }

                }

                // Reached only after the write and the close both succeed, so the recorded
                // separator reflects what is on disk.
                this.file.contents = LineSeparator2.forTerminator(separator);
                this.callback.execute();
            } catch (IOException ex) {
                CompareFile.LOG.error(ex.getMessage(), ex);
                IoErrors.showIoErrorBlocking(ex, this.owner);
                this.callback.cancel();
            }
        }
    }

    @Override
    public void accept(Object value) {
        this.writeDocument((LineSeparator) value);
    }
}
