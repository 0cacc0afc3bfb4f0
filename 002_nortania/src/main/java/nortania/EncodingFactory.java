/*
 * Opens readers and creates writers for text. This is done either by delegating to the given
 * reader and writer factories or, when charset detection is enabled, through the inherited
 * detector. With detection on, open goes through the superclass, and createWriter encodes with the
 * charset the detector reports, writing a byte-order mark when hasCharset returns true. The writer
 * factory is used when no charset is reported or the charset is not supported. The line separator
 * is stored and returned unchanged.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public final class EncodingFactory extends CharsetDetector implements TextFormat {

    public EncodingFactory(@NotNull ReaderFactory2 contentEditor, @NotNull WriterFactory writerFactory, LineSeparator lineSeparator, boolean useCharsetDetector) {
        super(contentEditor);
        if(contentEditor == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        if(writerFactory == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else {
            readerFactory = contentEditor;
            this.writerFactory = writerFactory;
            options = lineSeparator;
            useCustomCharset = useCharsetDetector;
            return;
        }
    }

    @NotNull
    public Reader open(@NotNull InputStreamSource inputStreamSource)
            throws IOException {
        if(inputStreamSource == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            // With detection off, the reader comes straight from the reader factory and the
            // detector is not involved.
            if(!useCustomCharset) {
                Reader result = readerFactory.open(inputStreamSource);
                if(result == null)
                    throw new IllegalStateException(String.format("@NotNull method must not return null"));
                else
                    return result;
            }
            // The inherited detector opens the stream when detection is enabled.
            Reader result = super.open(inputStreamSource);
            if(result == null)
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            else
                return result;
        }
    }

    public Writer createWriter(@NotNull OutputStream outputStream)
            throws IOException {
        if(outputStream == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            if(!useCustomCharset) {
                Writer result = writerFactory.createWriter(outputStream);
                if(result == null)
                    throw new IllegalStateException(String.format("@NotNull method must not return null"));
                else
                    return result;
            }
            // A null charset means the detector reports none, so the writer factory chooses the
            // encoding below.
            String charset = getDetectedCharset();
            if(charset != null)
                try {
                    // Building the writer writes nothing yet, so the mark written next ends up
                    // first in the stream, ahead of any text.
                    Writer result = new OutputStreamWriter(outputStream, charset);
                    if(hasCharset())
                        FileUtils.writeBom(charset, outputStream);
                    if(result == null)
                        throw new IllegalStateException(String.format("@NotNull method must not return null"));
                    else
                        return result;
                } catch(UnsupportedEncodingException ignored) {
                    // fall back to the default writer
                }
            Writer result = writerFactory.createWriter(outputStream);
            if(result == null)
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            else
                return result;
        }
    }

    public LineSeparator getLineSeparator() {
        return options;
    }

    private final ReaderFactory2 readerFactory;
    private final WriterFactory writerFactory;
    private final LineSeparator options;
    private final boolean useCustomCharset;
}
