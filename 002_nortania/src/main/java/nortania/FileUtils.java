/*
 * Static helpers for files and streams: temporary directories guarded by a lock file, recursive
 * listing and deletion, copying by byte streams or file channels, retrying deletes and renames,
 * digests, byte-by-byte comparison, and a few string and process helpers. Listing goes through
 * listNames, which normalizes each name, and then toFiles or listFilesRecursive builds File
 * objects from those names; deleteDirectory is built on that listing. copyFile chooses between
 * copyFileStreams and copyFileChannels from a flag fixed once per JVM, and renameWithFallback
 * falls back to copyFile plus forceDelete. Errors from closing streams are logged to the q.io
 * logger instead of being thrown.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FileUtils {
    /**
     * Read once at class load: only the text "true", in any case, selects stream copying, and an
     * absent or any other value selects channel copying.
     */
    private final static boolean useStreamCopy = Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("q.io.stream", "false"));

    /**
     * Reserves a unique name with File.createTempFile, then replaces that empty file with a
     * directory at the same path.
     */
    public static File createTempDirectory(File parentDir, String prefix, String suffix) throws IOException {
        File file = File.createTempFile(prefix, suffix, parentDir);

        file.delete();
        file.mkdirs();

        return file;
    }

    /**
     * The parameter order differs from createTempDirectory. The lock file's stream is left open
     * for the life of the process; the TempDirCleanup hook registered here closes it and deletes
     * the directory at shutdown.
     */
    public static File createLockedTempDirectory(String prefix, String suffix, File parentDir) throws IOException {
        File dir = FileUtils.createTempDirectory(parentDir, prefix, suffix);

        File lockFile = new File(dir, "__________lock_______");
        FileOutputStream out = new FileOutputStream(lockFile);
        ShutdownHooks.register(new TempDirCleanup(out, dir));

        return dir;
    }

    /**
     * Deletes the contents depth first, then the directory itself, and returns only the result of
     * that last delete; null or a non-directory gives false. Failures on individual children are
     * not reported, so false can mean an entry inside remained.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }

        for (File file : (List<File>) listFiles(dir)) {
            if (file.isDirectory()) {
                // On Windows the parent test is repeated through getCanonicalFileSafe, which
                // resolves through Path.toRealPath, and both tests must pass before recursing.
                try {
                    // A directory whose canonical parent is not this directory is a symlink;
                    // only the link itself is deleted, not the directory it points to.
                    if (file.getCanonicalFile().getParentFile().equals(dir.getCanonicalFile())
                            && (!Platform.isWindows() ||
                                    getCanonicalFileSafe(file).getParentFile()
                                    .equals(getCanonicalFileSafe(dir)))) {
                        deleteDirectory(file);
                    } else {
                        getLogger().info("Skipping symlink " + file + " from recursive deletion.");
                        file.delete();
                    }
                } catch (IOException e) {
                    // If canonicalization fails, the entry is neither recursed into nor deleted,
                    // and the later dir.delete() then fails on the non-empty directory.
                    getLogger().info(e.getMessage(), e);
                }
            } else {
                file.delete();
            }
        }

        return dir.delete();
    }

    /**
     * Throws only when the delete fails and the file still exists, so a missing file counts as
     * success.
     */
    public static void forceDelete(File file) throws IOException {
        if (!file.delete() && file.exists()) {
            throw new IOException("Could not delete '" + file.getAbsolutePath() + "'.");
        }
    }

    /**
     * Up to 100 attempts, each failure followed by a sleep that doubles from 2 ms until it reaches
     * 128 ms: 2+4+8+16+32+64 = 126 ms, then 94 × 128 ms, about 12.2 s in all before the
     * IOException. An interrupt is swallowed and the retries continue.
     */
    public static void deleteWithRetry(File file) throws IOException {
        if (!file.exists()) {
            return;
        }

        int sleepMs = 2;
        final int maxAttempts = 100;
        for (int attempt = 0; attempt < maxAttempts; ++attempt) {
            if (file.delete()) {
                return;
            }
            getLogger().warn("Deleting of " + file + "failed, going to retry.");

            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException ignored) {}

            if (sleepMs < 128) {
                sleepMs *= 2;
            }
        }
        throw new IOException("Could not delete '" + file.getAbsolutePath() + "'.");
    }

    /**
     * An existing directory is accepted; otherwise mkdirs must create it, so a path held by a
     * regular file throws.
     */
    public static void forceMkdirs(File dir) throws IOException {
        if (dir.isDirectory())
            return;

        if (!dir.mkdirs()) {
            throw new IOException("Could not create directory '" + dir + "'.");
        }
    }

    /**
     * Removes one trailing platform separator or forward slash, e.g. "a/b/" becomes "a/b"; input
     * that ends in two separators loses only one of them.
     */
    public static String removeTrailingSeparator(String s) {
        if (s.endsWith(File.separator) || s.endsWith("/")) {
            return s.substring(0, s.length() - File.separator.length());
        }

        return s;
    }

    /**
     * Decodes one char at a time until end of stream; closing the reader in finally also closes
     * the caller's stream, on success or failure.
     */
    public static String readToString(InputStream inputStream, String encoding) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));

        try {
            StringBuilder result = new StringBuilder();

            int ch = reader.read();

            while (ch >= 0) {
                result.append((char) ch);
                ch = reader.read();
            }

            return result.toString();
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Uses the file.encoding property, falling back to UTF-8 when it is unset.
     */
    public static String readToString(InputStream in) throws IOException {
        String charset = System.getProperty("file.encoding");
        if (charset == null) {
            charset = "UTF-8";
        }
        return readToString(in, charset);
    }

    /**
     * Copies in 64 KiB chunks until read returns a count of zero or less, and flushes out even if
     * reading throws; neither stream is closed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[64 * 1024];

            int count = in.read(buffer);
            while (count > 0) {
                out.write(buffer, 0, count);
                count = in.read(buffer);
            }

        } finally {
            out.flush();
        }
    }

    /**
     * Whichever variant runs, a destination that is an existing directory means a file with the
     * source's name inside it.
     */
    public static void copyFile(File source, File destDirOrFile) throws IOException {
        if (useStreamCopy) {
            copyFileStreams(source, destDirOrFile);
        } else {
            copyFileChannels(source,destDirOrFile);
        }
    }

    /**
     * Output is closed before input; close failures are only logged, so only errors from the copy
     * itself propagate.
     */
    public static void copyFileStreams(File source, File destDirOrFile) throws IOException {
        File dest = destDirOrFile.isDirectory() ? new File(destDirOrFile, source.getName()) : destDirOrFile;

        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                copy(in, out);
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    Logging.getLogger("q.io").warn("Could not close output stream for " + dest, e);
                }
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logging.getLogger("q.io").warn("Could not close input stream for " + source, e);
            }
        }
    }

    /**
     * Opened in order input stream, channel, output stream, channel; if an open throws, the later
     * ones stay null and the closes in finally skip them.
     */
    public static void copyFileChannels(@NotNull File source, @NotNull File destDirOrFile) throws IOException {
        File dest = destDirOrFile.isDirectory() ? new File(destDirOrFile, source.getName()) : destDirOrFile;

        FileChannel in = null;
        FileChannel out = null;
        FileInputStream inFile = null;
        FileOutputStream outFile = null;
        try {
            inFile = new FileInputStream(source);
            in = inFile.getChannel();
            outFile = new FileOutputStream(dest);
            out = outFile.getChannel();

            // The size is taken once, so bytes appended to the source during the copy are not
            // transferred.
            long size = in.size();
            for (long pos = 0; pos < size; ) {
                // transferTo may move fewer bytes than requested, so pos advances by each return
                // value until it reaches size.
                pos += in.transferTo(pos, size - pos, out);
            }
        } finally {
            // Channels are closed before their streams, and each close is attempted even if an
            // earlier one logged a failure.
            closeAndLog(in, "Could not close input channel for %s", source);
            closeAndLog(out, "Could not close output channel for %s", dest);
            closeAndLog(inFile, "Could not close input stream for %s", source);
            closeAndLog(outFile, "Could not close output stream for %s", dest);
        }
    }

    public static void copyUrlToFile(URL url, File destFile, String srcEncoding, String destEncoding, LineSeparator lineSeparator) throws IOException {
        // Same copy with no line transformer.
        copyUrlToFile(url, destFile, srcEncoding, destEncoding, lineSeparator, null);
    }

    /**
     * Reads the URL line by line in srcEncoding and rewrites it in destEncoding, putting the given
     * separator between lines; no separator follows the last line, so a final newline in the
     * source is not reproduced.
     */
    public static void copyUrlToFile(URL url, File destFile, String srcEncoding, String destEncoding,
                                     LineSeparator lineSeparator, Transformer lineTransformer) throws IOException {
        InputStream in = url.openStream();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, srcEncoding));
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destFile), destEncoding));
            try {
                boolean firstLine = true;
                String line = reader.readLine();
                while (line != null) {
                    // A transformer that returns null drops that line entirely, and no separator
                    // is written for it.
                    if (lineTransformer != null) {
                        line = (String) lineTransformer.transform(line);
                    }

                    if (line != null) {
                        // The separator goes before every kept line except the first, e.g. lines
                        // "a", "b" become a SEP b.
                        if (!firstLine) {
                            lineSeparator.writeTo(writer);
                        }
                        writer.write(line);
                        firstLine = false;
                    }

                    line = reader.readLine();
                }
            } finally {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logging.getLogger("q.io").warn("Could not close output stream for " + destFile, e);
                }
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logging.getLogger("q.io").warn("Could not close input stream for URL " + url, e);
            }
        }
    }

    /**
     * Both streams are closed by try-with-resources after streamsContentEqual compares them byte
     * by byte.
     */
    public static boolean filesContentEqual(File file1, File file2) throws IOException {
        try (FileInputStream stream1 = new FileInputStream(file1);
             FileInputStream stream2 = new FileInputStream(file2)) {
            return streamsContentEqual(stream1, stream2);
        }
    }

    public static void writeStringToFile(File file, String text) throws IOException {
        // FileWriter encodes with the platform default charset and replaces any existing content.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.write(text);
        }
    }

    /**
     * Tries renameTo up to 100 times with the same 2 to 128 ms backoff as deleteWithRetry. From
     * attempt index 10, the eleventh try, or on every attempt when
     * core.file.alwaysUseRenameFallback is set, a failed rename is followed by copyFile and then
     * forceDelete of src. A failure there is logged and the retries go on.
     */
    public static void renameWithFallback(File src, File dst) throws IOException {
        int sleepMs = 2;
        final int maxAttempts = 100;
        for (int attempt = 0; attempt < maxAttempts; ++attempt) {
            if (src.renameTo(dst)) {
                return; // success
            }
            if (attempt >= 10 || SystemProperties.getPrefixedBoolean("core.file.alwaysUseRenameFallback", false)) {
                // try to copy & delete
                getLogger().info("Rename fallback: copying " + src + " to " + dst + ".");
                try {
                    copyFile(src, dst);
                    forceDelete(src);
                    return;
                } catch (IOException e) {
                    getLogger().warn("Rename fallback failed: " + e.getMessage());
                }
            }
            getLogger().warn("Renaming of " + src + " to " + dst + " failed, going to retry.");

            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException ignored) {}

            if (sleepMs < 128) {
                sleepMs *= 2;
            }
        }
        // Reports whether each path exists and is writable, to show why every attempt failed.
        throw new IOException("Could not rename '" + src + "' to '" + dst + "';" +
                "src.exists=" + src.exists() + ";dst.exists=" + dst.exists() + ";" +
                "src.canWrite=" + src.canWrite() + ";dst.canWrite=" + dst.canWrite());
    }

    /**
     * When destination does not exist, renameTo is called once and the method returns true.
     * Otherwise it tries destination's absolute path with a number appended, e.g. "out.log0",
     * "out.log1", up to maxAttempts - 1. It returns true at the first name that is free and
     * accepts the rename.
     */
    public static boolean renameToAvailable(File source, File destination, int maxAttempts) {
        if (!destination.exists()) {
            source.renameTo(destination);
            return true;
        }
        for (int attempt = 0; attempt < maxAttempts; ++attempt) {
            File newDst = new File(destination.getAbsolutePath() + attempt);

            if (!newDst.exists() && source.renameTo(newDst)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recurses up to the root first, then creates each missing level with mkdir on the way back
     * down. It stops at the first existing directory and throws if any level is a regular file.
     */
    public static void mkdirsRecursive(@NotNull File name) throws IOException {
        if (name.isDirectory()) {
            return;
        }
        if (name.isFile()) {
            throw new IOException("Could not create directory '" + name.getAbsolutePath() + "' "
                    + "because there already exists a file with same name.");
        }

        File parent = name.getParentFile();
        if (parent != null) {
            mkdirsRecursive(parent);
        }

        if (!name.mkdir()) {
            throw new IOException("Could not create directory '" + name.getAbsolutePath() + "'.");
        }
    }

    /**
     * dir.list() returns null for a non-directory or on an I/O error, and that case gives an empty
     * list here; each name is passed through FileNames.normalize.
     */
    public static Collection listNames(File dir) {
        String[] names = dir.list();
        if (names == null) {
            return Collections.emptyList();
        }

        Collection result = new ArrayList(names.length);
        for (String value : names) {
            result.add(FileNames.normalize(value));
        }

        return result;
    }

    /**
     * Immediate children only, as File objects built from the normalized names.
     */
    public static List listFiles(File dir) {
        return toFiles(dir, listNames(dir));
    }

    public static List listFiles(File directory, boolean recursive) {
        // Recursive maps to depth Integer.MAX_VALUE, which listFilesRecursive still cuts off past
        // 256 levels; non-recursive maps to depth 1.
        return listFiles(directory, recursive ? Integer.MAX_VALUE : 1);
    }

    @NotNull
    public static List listFiles(@NotNull File directory, int depthLimit) {
        return listFilesRecursive(directory, depthLimit, 0);
    }

    /**
     * Depth first, with each entry added before its subtree, so a directory comes before its
     * contents. depthLimit counts the levels still allowed, including this one; for example, 2
     * lists the children and grandchildren. recursionLevel is tracked separately and throws at
     * level 257 whatever depthLimit says.
     */
    private static List listFilesRecursive(final File directory, final int depthLimit, final int recursionLevel) {
        // protection against infinite recursion:
        if (recursionLevel > 256) {
            throw new RuntimeException("Directory structure at '" + directory + "' is too deep.");
        }
        // The check needs depthLimit above zero; recursive calls pass nextLimit only when it is
        // above zero.
        Assertions.check(depthLimit > 0);
        final int nextLimit = depthLimit - 1;

        final Collection fileNames = listNames(directory);

        final List result = new ArrayList(fileNames.size());
        for (Object fileName : fileNames) {
            final File f = new File(directory.getPath(), (String) fileName);
            result.add(f);
            if (f.isDirectory() && nextLimit > 0) {
                result.addAll(listFilesRecursive(f, nextLimit, recursionLevel + 1));
            }
        }

        return result;
    }

    /**
     * A resolution failure is logged to the caller's log and treated as "not the same file".
     */
    public static boolean isSameFile(File file1, File file2, LeveledLog log) {
        try {
            return getCanonicalFileSafe(file1).equals(getCanonicalFileSafe(file2));
        } catch (IOException e) {
            log.info(e.getMessage() + "\nfile1=" + file1 + "\nfile2=" + file2, e);
            return false;
        }
    }

    /**
     * On Windows this resolves through Path.toRealPath, which follows links and throws if the file
     * does not exist; elsewhere File.getCanonicalFile is used.
     */
    public static File getCanonicalFileSafe(File file) throws IOException {
        if (Platform.isWindows()) {
            return file.getAbsoluteFile().toPath().toRealPath().toFile();
        }

        return file.getAbsoluteFile().getCanonicalFile();
    }

    public static byte[] sha1Digest(InputStreamSource in) throws IOException, NoSuchAlgorithmException {
        // "SHA" is the standard Java name for SHA-1, which yields a 20-byte digest.
        return digest(in, "SHA");
    }

    /**
     * Opens a fresh stream from the source and closes it when done; a stream with no bytes returns
     * an empty array instead of the digest of empty input.
     */
    public static byte[] digest(InputStreamSource streamSource, String algorithm) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        try (InputStream in = streamSource.open()) {
            byte[] buffer = new byte[64 * 1024];
            boolean hasData = false;
            int offset = 0;
            int count = in.read(buffer);
            while (count > 0) {
                hasData |= count > 0;
                digest.update(buffer, offset, count);
                count = in.read(buffer);
            }
            return hasData ? digest.digest() : new byte[0];
        }
    }

    // NB: do not handle errors
    public static byte[] toByteArray(InputStream input) throws IOException {
        // Reads 4 KiB at a time until read returns -1, so the whole stream is held in memory; the
        // input is not closed.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        int n = 0;
        while (-1 != (n = input.read(buffer, 0, buffer.length))) {
            output.write(buffer, 0, n);
        }

        return output.toByteArray();
    }

    public static boolean streamsContentEqual(InputStream stream1, InputStream stream2) throws IOException {
        // Reads both streams only up to the first difference and leaves them open.
        return compareStreams(stream1, stream2);
    }

    /**
     * Accepts null, and any IOException from close is discarded.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException ignored) {}
    }

    public static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {}
    }

    /**
     * Writes the byte order mark for UTF-16LE (FF FE), UTF-16BE (FE FF) or UTF-8 (EF BB BF); any
     * other encoding name writes nothing.
     */
    public static void writeBom(String encoding, OutputStream out) throws IOException {
        if (Comparisons.equal((Object) encoding, (Object) "UTF-16LE")) {
            out.write(0xFF);
            out.write(0xFE);
        } else if (Comparisons.equal((Object) encoding, (Object) "UTF-16BE")) {
            out.write(0xFE);
            out.write(0xFF);
        } else if (Comparisons.equal((Object) encoding, (Object) "UTF-8")) {
            out.write(0xEF);
            out.write(0xBB);
            out.write(0xBF);
        }
    }

    /**
     * Walks up the parents to the first existing directory, e.g. /a/b/c.txt where only /a exists
     * gives /a; null if no ancestor is a directory.
     */
    public static File getExistingDirectory(File fileOrDir) {
        File f = fileOrDir;
        while (f != null) {
            if (f.isDirectory()) {
                return f;
            }
            f = f.getParentFile();
        }

        return null;
    }

    /**
     * Joins the arguments with spaces, quoting any that contain a space, e.g. [ls, my dir] gives
     * ls "my dir". The line is logged at info with the working directory; with debug enabled,
     * every environment variable is also logged, sorted by name.
     */
    public static String describeCommand(ProcessBuilder pb, LeveledLog log) {
        StringBuilder builder = new StringBuilder();
        for (String arg : pb.command()) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            boolean q = StringUtils.containsChar(arg, ' ');
            if (q) {
                builder.append('"');
            }
            builder.append(arg);
            if (q) {
                builder.append('"');
            }
        }
        String commandStr = builder.toString();
        log.info("Executing [" + pb.directory() + "] " + commandStr);
        if (log.isDebugEnabled()) {
            log.debug(" with the following environment variables:");
            final Map<String,String> env = pb.environment();
            List<String> keys = new ArrayList<>(env.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                final String value = env.get(key);
                log.debug(" " + key + "=" + value);
            }
        }
        return commandStr;
    }

    /**
     * Callers therefore only need to catch IOException for either kind of failure.
     */
    @NotNull
    public static InputStream openInputStream(@NotNull URLConnection conn) throws IOException {
        final InputStream inputStream;
        try {
            inputStream = conn.getInputStream();
        } catch (NullPointerException e) {
            // report a NullPointerException from the connection as an IOException
            throw new IOException(e);
        }
        return inputStream;
    }

    /**
     * Returns true at the first char above 127, which is outside 7-bit ASCII; an empty string
     * gives false.
     */
    public static boolean containsNonAscii(String uri) {
        // FIXME use any library method
        for (int i = 0; i < uri.length(); ++i) {
            char c = uri.charAt(i);
            if (c > 127) {
                return true;
            }
        }

        return false;
    }

    /**
     * The loop ends only when both streams return -1 on the same read; any mismatch, including one
     * stream ending before the other, returns false.
     */
    private static boolean compareStreams(InputStream stream1, InputStream stream2) throws IOException {
        stream1 = new BufferedInputStream(stream1);
        stream2 = new BufferedInputStream(stream2);

        int ch;
        do {
            ch = stream1.read();
            if (ch != stream2.read()) {
                return false;
            }
        } while (ch != -1);
        return true;
    }

    /**
     * The message is formatted only when close actually fails.
     */
    private static void closeAndLog(Closeable closeable, String messagePattern, Object... args) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            String message = String.format(messagePattern, args);
            Logging.getLogger("q.io").warn(message, e);
        }
    }

    private static List toFiles(File dir, Collection fileNames) {
        List result = new ArrayList(fileNames.size());

        for (Object fileName : fileNames) {
            result.add(new File(dir.getPath(), (String) fileName));
        }

        return result;
    }

    private static LeveledLog getLogger() {
        return Logging.getLogger("q.io");
    }
}
