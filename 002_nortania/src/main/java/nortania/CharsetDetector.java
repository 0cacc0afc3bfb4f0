/*
 * Chooses the charset for a text source and returns a Reader over it, falling back to a delegate
 * ReaderFactory2. open first looks for a UTF-16LE, UTF-16BE or UTF-8 byte order mark in the opened
 * stream. If it finds one, it reads on from that same stream. With no mark, and auto-detection on,
 * detectUtf8 decodes the whole source a second time as strict UTF-8 and accepts UTF-8 only when
 * that succeeds and some non-ASCII character appears. The detectedCharset and hasBom fields are
 * reset on each open call, so they describe only the most recent call.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * Reader factory which detects UTF-8 and UTF-16 byte order marks. If no BOM is present,
 * defers to the delegate {@link ReaderFactory2}.
 * <p/>
 * The configurable property text.detectUtf8WithoutBOM is default true,
 * leading to a further check for UTF-8. The delegate is your 'everything else' case.
 *
 */
public class CharsetDetector implements ReaderFactory2 {
    /**
     * Read once per class load from a prefixed system property, defaulting to true when it is
     * unset.
     */
    private static final boolean detectUtf8WithoutBom=SystemProperties.getPrefixedBoolean("text.detectUtf8WithoutBOM", true);

    private final ReaderFactory2 delegate;
    private final boolean autoDetect;
    /**
     * Set only by openCharsetReader; it stays null when the delegate supplied the reader.
     */
    private String detectedCharset;
    private boolean hasBom;

    @NotNull
    public static ReaderFactory2 wrap(@NotNull ReaderFactory2 delegate) {
        final ReaderFactory2 detector=new CharsetDetector(delegate);
        return detector;
    }

    public CharsetDetector(@NotNull ReaderFactory2 delegate) {
        // Public instances take auto-detection from the property; the package-private constructor
        // lets callers force it on or off.
        this(delegate, detectUtf8WithoutBom);
    }

    CharsetDetector(@NotNull ReaderFactory2 delegate, boolean autoDetect) {
        this.delegate=delegate;
        this.autoDetect=autoDetect;
    }

    @NotNull
    @Override
    public Reader open(@NotNull InputStreamSource source) throws IOException {
        // Both fields are cleared first so that a fallback to the delegate leaves no stale result
        // from an earlier call.
        detectedCharset=null;
        hasBom=false;
        final InputStream in=source.open();
        // Labelled block: each break detect skips the remaining BOM checks but still runs the
        // finally clause, which closes the stream.
        detect:
        try {
            final int c0=in.read();
            if (c0<0) {
                // empty file
                break detect;
            }

            final int c1=in.read();
            if (c1<0) {
                // single byte only
                break detect;
            }

            // The two UTF-16 marks need only two bytes, so they are tested before a third byte is
            // read. Because the stream has already consumed the mark, the reader returned here
            // starts after it.
            try {
                // UTF-16LE
                if (c0==0xff&&c1==0xfe) {
                    return openCharsetReader("UTF-16LE", in, source);

                    // UTF-16BE
                }
                else if (c0==0xfe&&c1==0xff) {
                    return openCharsetReader("UTF-16BE", in, source);
                }

                // A two-byte source without a UTF-16 mark cannot hold the three-byte UTF-8 mark
                // and goes on to the fallback.
                final int c2=in.read();
                if (c2<0) {
                    break detect;
                }

                // UTF-8
                if (c0==0xef&&c1==0xbb&&c2==0xbf) {
                    return openCharsetReader("UTF-8", in, source);
                }
            }
            catch (UnsupportedEncodingException e) {
                // ignore, better use the original provider
            }
        }
        finally {
            // A non-null detectedCharset means openCharsetReader built a reader on this stream,
            // which now owns it. On every other path, including an unsupported charset name, the
            // stream is closed here.
            if (detectedCharset==null) {
                in.close();
            }
        }

        // Without auto-detection, the BOM check is the only detection and everything else goes
        // straight to the delegate.
        if (!autoDetect) {
            return delegate.open(source);
        }

        return detectUtf8(source);
    }

    public String getDetectedCharset() {
        return detectedCharset;
    }

    /**
     * True only when the charset came from a byte order mark, not from the UTF-8 scan.
     */
    protected boolean hasCharset() {
        return hasBom&&detectedCharset!=null;
    }

    /**
     * Opens the source again and reads it to the end with a decoder that reports bad input instead
     * of replacing it. A NUL character or any decoding failure marks the text as not UTF-8. For
     * example, the bytes C3 A9 decode to U+00E9 (233), which sets hasHigh, while pure ASCII never
     * does and so goes to the delegate.
     */
    private Reader detectUtf8(@NotNull InputStreamSource source) throws IOException {
        final Charset charset=StandardCharsets.UTF_8;
        final CharsetDecoder cd=charset.newDecoder();
        cd.onMalformedInput(CodingErrorAction.REPORT);
        cd.onUnmappableCharacter(CodingErrorAction.REPORT);

        boolean hasHigh=false;
        boolean error=false;
        // Buffer size in bytes for the scan; it does not limit how much is scanned.
        final int length=32000;
        try (Reader reader=new InputStreamReader(new BufferedInputStream(source.open(), length), cd)) {

            for (int c=reader.read(); c>=0; c=reader.read()) {
                // A NUL character is taken as a sign of binary or non-UTF-8 data, and scanning
                // stops at once.
                if (c==0) {
                    error=true;
                    break;
                }

                if (c>128) {
                    hasHigh=true;
                }
            }
        }
        catch (IOException ex) {
            // Malformed or unmappable input surfaces here as an IOException from the decoder.
            error=true;
        }

        // only valid UTF-8 with non-ASCII characters is read as UTF-8, everything else goes to the delegate
        if (hasHigh&&!error) {
            // A null stream makes openCharsetReader open the source a third time from its start;
            // with no mark to skip, hasBom stays false.
            return openCharsetReader("UTF-8", null, source);
        }

        return delegate.open(source);
    }

    @NotNull
    private Reader openCharsetReader(@NotNull String charsetName, InputStream bomTrimmedStream, @NotNull InputStreamSource source) throws FileNotFoundException, UnsupportedEncodingException {
        // The constructor may throw UnsupportedEncodingException before the fields are set,
        // leaving detectedCharset null for the caller's finally block.
        final Reader reader=new InputStreamReader(bomTrimmedStream!=null ? bomTrimmedStream : source.open(), charsetName);
        detectedCharset=charsetName;
        hasBom=bomTrimmedStream!=null;
        return reader;
    }
}
