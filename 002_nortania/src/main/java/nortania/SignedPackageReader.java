/*
 * Reads a settings file of key=value lines, optionally from inside a zip, and checks it against a
 * signature. readContent tries zip entries first and then the raw source. parseContent copies the
 * bytes aside while verifyContent runs readSignatureFile, which fills a Settings2 and feeds two
 * digests. verifyContent then compares the matching digest with a value derived from the signature
 * through CompactNumber.modPow using this instance's data and options. In strict mode the
 * signature is a trailing block of 80-character lines; otherwise it is a single key=value entry.
 */
package nortania;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class SignedPackageReader {
    /**
     * Static and unbounded, keyed by signature, data and options, shared by all instances and
     * guarded by synchronizing on the map itself.
     */
    private static final Map cache = new HashMap();
    private final CompactNumber data;
    private final CompactNumber options;
    private final boolean strict;

    public static String signatureEntryName() {
        return "Signature";
    }

    /**
     * Returns a fixed three-character substring of a literal; readSignatureFile treats it as a
     * second key name for the signature entry.
     */
    public static String keyAttribute() {
        return "java.awt.event.KeyEvent".substring(15, 18);
    }

    /**
     * Copies the first maxBytes digest bytes into a new array, leaving trailing zeros when the
     * digest is shorter; calling digest() also resets the MessageDigest.
     */
    public static byte[] truncateDigest(MessageDigest digest, int maxBytes) {
        byte[] result = new byte[maxBytes];
        byte[] digestBytes = digest.digest();
        int copyCount = Math.min(result.length, digestBytes.length);
        for (int i = 0; i < copyCount; i++) {
            result[i] = digestBytes[i];
        }
        // Clear the sign bit and set the next one so the value is positive with a fixed bit length
        result[0] = (byte) (result[0] & 0x7F);
        result[0] = (byte) (result[0] | 0x40);
        return result;
    }

    public static void verifyDigest(CompactNumber signature, MessageDigest digest) throws ConfigLoadException {
        // Only the first min(signature length, 16) bytes are compared; any difference throws
        // ConfigLoadException, otherwise the method returns normally.
        byte[] sigBytes = signature.toBytes();
        byte[] expectedBytes = truncateDigest(digest, 16);
        int checkCount = Math.min(sigBytes.length, expectedBytes.length);
        for (int i = 0; i < checkCount; i++) {
            if (sigBytes[i] != expectedBytes[i]) {
                throw new ConfigLoadException();
            }
        }
    }

    public static MessageDigest newShaDigest() throws ConfigException2 {
        try {
            // The algorithm name is assembled at runtime from a literal; an unavailable algorithm
            // is rethrown as ConfigException2.
            return MessageDigest.getInstance("byte".substring(0, 3).replace('b', 'S').replace('y', 'H').replace('t', 'A'));
        } catch (NoSuchAlgorithmException e) {
            throw new ConfigException2(e);
        }
    }

    public static BufferedReader openReader(InputStream content) throws IOException {
        // The whole stream is buffered first because the charset is chosen from its leading bytes
        // before decoding starts.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        copyStream(content, buffer);
        byte[] bytes = buffer.toByteArray();
        return openReaderWithCharset(bytes, detectCharset(bytes));
    }

    public static BufferedReader openReaderWithCharset(byte[] bytes, String charset) {
        try {
            TrimmingLineReader reader = new TrimmingLineReader(new InputStreamReader(new ByteArrayInputStream(bytes), charset));
            // Lines starting with "#" and empty lines are dropped and the rest trimmed, so dropped
            // lines never reach a digest and surrounding whitespace never affects the hash.
            reader.setSkipPrefix("#");
            reader.setSkipEmpty(true);
            reader.setTrimLines(true);
            return reader;
        } catch (UnsupportedEncodingException e) {
            // charsetForFormat yields only two standard names, so this is reached only for other
            // names passed in directly.
            throw new BugException(e);
        }
    }

    public static String detectCharset(byte[] content) {
        int version = detectFormatVersion(content);
        return charsetForFormat(version);
    }

    public static void updateDigest(String line, MessageDigest digest) throws ConfigException2 {
        try {
            // Lines are hashed as Cp1252 bytes without line terminators, so only the trimmed text
            // of each kept line counts, whatever charset was used for reading.
            digest.update(line.getBytes("Cp1252"));
        } catch (UnsupportedEncodingException e) {
            throw new ConfigException2(e);
        }
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        try {
            // Copies until read returns 0 or -1; the output is flushed even when reading fails,
            // and the input is left open.
            byte[] buffer = new byte[0x10000];
            int read = input.read(buffer);
            while (read > 0) {
                output.write(buffer, 0, read);
                read = input.read(buffer);
            }
        } finally {
            output.flush();
        }
    }

    /**
     * Lines without '=' go only into digestV2; other lines go into both digests and the settings;
     * signature entries go into neither.
     */
    public static Settings2 readSignatureFile(InputStream content, boolean strict, MessageDigest digestV2, MessageDigest digestV1) throws ConfigException2 {
        Settings2 settings = new Settings2();
        String signatureEntryName = signatureEntryName();
        String keyAttribute = keyAttribute();
        CompactNumber primarySignature = null;
        StringBuilder pendingLine = new StringBuilder();
        try {
            BufferedReader reader = openReader(content);
            String line = reader.readLine();
            while (line != null) {
                int equalsIndex = line.indexOf('=');
                if (equalsIndex < 0) {
                    // Consecutive lines exactly 80 characters long and without '=' accumulate as
                    // the strict signature block; any such line of another length, or any
                    // key=value line, discards what was gathered, so only the last run before end
                    // of input counts.
                    if (line.length() != 80) {
                        pendingLine = new StringBuilder();
                    } else {
                        pendingLine.append(line);
                    }
                    updateDigest(line, digestV2);
                } else {
                    pendingLine = new StringBuilder();
                    // The key is the text before the first '=', so "a=b=c" gives key a and value
                    // "b=c"; a "Format=2" header line is stored and hashed like any other entry.
                    String key = line.substring(0, equalsIndex);
                    String value = line.substring(equalsIndex + 1);
                    // A key equal to signatureEntryName() or keyAttribute() sets the primary
                    // signature, a later one replacing an earlier one.
                    if (key.equals(signatureEntryName) || key.equals(keyAttribute)) {
                        primarySignature = CompactNumber.parseStrict(value);
                    } else {
                        updateDigest(line, digestV2);
                        updateDigest(line, digestV1);
                        settings.put(key, value);
                    }
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            throw new ConfigException2(e);
        }
        // Strict mode needs a non-empty trailing block and ignores any primary signature;
        // non-strict mode needs a primary signature, otherwise ConfigLoadException.
        if (strict && pendingLine.length() > 0) {
            String hex = StringUtils.stripOptional(pendingLine.toString(), "0", false, true);
            CompactNumber secondarySignature;
            try {
                secondarySignature = CompactNumber.parseCompact(hex);
            } catch (IOException e) {
                throw new ConfigLoadException();
            }
            settings.setSecondary(secondarySignature);
        } else if (strict || primarySignature == null) {
            throw new ConfigLoadException();
        } else {
            settings.setPrimary(primarySignature);
        }
        return settings;
    }

    /**
     * data and options are handed with each signature to CompactNumber.modPow in
     * getCachedSignature.
     */
    public SignedPackageReader(CompactNumber data, CompactNumber options, boolean strict) {
        if (data == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (options == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.data = data;
        this.options = options;
        this.strict = strict;
    }

    /**
     * The zip attempt and the direct fallback each call source.open(), so the source must support
     * being opened twice.
     */
    public Pair readContent(InputStreamSource source) throws IOException, ConfigException2 {
        // Try the source as a zip archive first, then fall back to reading it directly
        try (ZipInputStream zip = new ZipInputStream(source.open())) {
            ZipEntry entry = zip.getNextEntry();
            while (entry != null) {
                // An entry is tried when character 47 is absent from its name or last occurs at
                // index 0 or 1; the first entry that verifies is returned, and a failing one is
                // skipped.
                if (entry.getName().lastIndexOf(47) <= 1) {
                    try {
                        return parseContent(new DelegatingInputStream(zip));
                    } catch (ConfigException2 ignored) {
                    }
                }
                entry = zip.getNextEntry();
            }
        } catch (IOException ignored) {
        }
        try (InputStream content = source.open()) {
            return parseContent(content);
        }
    }

    public Settings2 verifyContent(InputStream primaryDigestStream) throws ConfigException2 {
        // v1 sits in readSignatureFile's digestV2 position, so it covers every kept line except
        // signature entries, while v2 covers only key=value entries; strict mode checks v2, which
        // leaves out the 80-character block, and non-strict mode checks v1.
        MessageDigest v1 = newShaDigest();
        MessageDigest v2 = newShaDigest();
        Settings2 settings = readSignatureFile(primaryDigestStream, strict, v1, v2);
        CompactNumber secondarySignature = settings.getSecondary();
        CompactNumber primarySignature = settings.getPrimary();
        if (strict && secondarySignature != null) {
            verifyDigest(getCachedSignature(secondarySignature, data, options), v2);
        } else if (!strict && primarySignature != null) {
            verifyDigest(getCachedSignature(primarySignature, data, options), v1);
        } else {
            throw new ConfigLoadException();
        }
        return settings;
    }

    // Results are cached per signature and key
    private static CompactNumber getCachedSignature(CompactNumber signature, CompactNumber data, CompactNumber options) {
        CompactNumber result;
        // The modPow runs inside the lock, so two threads asking for the same key compute it once,
        // while lookups for other keys wait meanwhile.
        synchronized (cache) {
            java.util.List key = java.util.Arrays.asList(signature, data, options);
            result = (CompactNumber) cache.get(key);
            if (result == null) {
                result = CompactNumber.modPow(signature, new Pair(data, options));
                cache.put(key, result);
            }
        }
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return result;
    }

    private Pair parseContent(InputStream source) throws ConfigException2 {
        // archiveBytes receives what passes through the TeeInputStream, and openReader reads that
        // stream to its end before any parsing.
        ByteArrayOutputStream archiveBytes = new ByteArrayOutputStream(0x8000);
        Settings2 settings = verifyContent(new TeeInputStream(source, archiveBytes));
        return new Pair(settings, archiveBytes.toByteArray());
    }

    private static int detectFormatVersion(byte[] data) {
        // Input shorter than 8 bytes or not starting with "Format=" counts as format 1; otherwise
        // the eighth byte minus 48 gives the digit, so "Format=2" yields 2.
        if (data.length < 8) {
            return 1;
        }
        if (!new String(data, 0, 7).equals("Format=")) {
            return 1;
        }
        return data[7] - 48;
    }

    private static String charsetForFormat(int format) {
        // Format 1 reads as ISO-8859-1; every other value, including non-digit results, reads as
        // UTF-8.
        if (format == 1) {
            return "ISO-8859-1";
        }
        return "UTF-8";
    }
}
