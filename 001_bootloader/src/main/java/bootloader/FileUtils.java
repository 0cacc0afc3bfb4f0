package bootloader;

import org.jetbrains.annotations.NotNull;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * File helpers for deleting, copying and renaming files.
 */
public class FileUtils {

    private final static boolean useStreamCopy = Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("q.io.stream", "false"));

    /**
     * Deletes a file and throws an exception if the file could not be deleted.
     * <p/>
     * You can use this method instead of <code>File.delete()</code> if you like to get an exception
     * if the delete file fails.
     *
     * @param file the file to delete
     * @throws IOException Thrown if the file could not be deleted.
     */

    public static void deleteFile(File file) throws IOException {
        if (!file.delete()) {
            if (file.exists()) {
                throw new IOException("Could not delete '" + file.getAbsolutePath() + "'.");
            }
        }
    }

    public static void deleteWithRetry(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        int timeout = 2;
        for (int i = 0; i < 100; i++) {
            if (file.delete()) {
                return;
            }
            logger().warn("Deleting of " + file + "failed, going to retry.");
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException ex) {
            }
            if (timeout < 128) {
                timeout = timeout * 2;
            }
        }
        throw new IOException("Could not delete '" + file.getAbsolutePath() + "'.");
    }


    /**
     * Copies data from the input stream to the output stream
     *
     * @throws java.io.IOException will be thrown if anything went wrong
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            final byte[] buffer = new byte[64 * 1024];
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
     * Copies a file.
     *
     * @param input  the input file
     * @param output the output file or directory
     * @throws java.io.IOException will be thrown if anything went wrong
     */
    public static void copyFile(File input, File output) throws IOException {
        if (useStreamCopy) {
            copyFileStreams(input, output);
        } else {
            copyFileChannels(input, output);
        }
    }

    /**
     * Copies a file.
     *
     * @param input  the input file
     * @param output the output file or directory
     * @throws java.io.IOException will be thrown if anything went wrong
     */
    public static void copyFileStreams(File input, File output) throws IOException {
        if (output.isDirectory()) output = new File(output, input.getName());
        final InputStream in = new FileInputStream(input);
        try {
            final OutputStream out = new FileOutputStream(output);
            try {
                copyStream(in, out);
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logs.get("q.io").error("Could not close output stream for " + output, ex);
                }
            }
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
                Logs.get("q.io").error("Could not close input stream for " + input, ex);
            }
        }
    }

    /**
     * Copies a file.
     *
     * @param input  the input file
     * @param output the output file or directory
     * @throws java.io.IOException will be thrown if anything went wrong
     */
    public static void copyFileChannels(@NotNull File input, @NotNull File output) throws IOException {
        if (output.isDirectory()) output = new File(output, input.getName());
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(input);
            in = inputStream.getChannel();
            outputStream = new FileOutputStream(output);
            out = outputStream.getChannel();

            long transferedSize = 0;
            final long size = in.size();
            while (transferedSize < size) {
                transferedSize += in.transferTo(transferedSize, size - transferedSize, out);
            }
        } finally {
            closeQuietly(in, "Could not close input channel for %s", input);
            closeQuietly(out, "Could not close output channel for %s", output);
            closeQuietly(inputStream, "Could not close input stream for %s", input);
            closeQuietly(outputStream, "Could not close output stream for %s", output);
        }
    }


    public static void renameFile(File src, File dst) throws IOException {
        int timeout = 2;
        for (int i = 0; i < 100; i++) {
            if (src.renameTo(dst)) {
                return;
            }

            // after 10 failed attempts (or when configured) fall back to copy and delete
            if (i >= 10 || Settings.getBoolean("core.file.alwaysUseRenameFallback", false)) {
                logger().info("Rename fallback: copying " + src + " to " + dst + ".");
                try {
                    copyFile(src, dst);
                    deleteFile(src);
                    return;
                } catch (IOException ex2) {
                    logger().warn("Rename fallback failed: " + ex2.getMessage());
                }
            }

            logger().warn("Renaming of " + src + " to " + dst + " failed, going to retry.");
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException ex) {
            }
            if (timeout < 128) {
                timeout = timeout * 2;
            }
        }
        throw new IOException("Could not rename '" + src + "' to '" + dst + "';src.exists=" + src.exists() + ";dst.exists=" + dst.exists() + ";src.canWrite=" + src.canWrite() + ";dst.canWrite=" + dst.canWrite());
    }

    private static void closeQuietly(Closeable closeable, String errMsg, Object... params) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
            String formatted = String.format(errMsg, params);
            Logs.get("q.io").error(formatted, ex);
        }
    }

    private static Log logger() {
        return Logs.get("q.io");
    }


}
