/*
 * Shutdown hook from createLockedTempDirectory that releases the lock file's stream and then
 * recursively deletes the temporary directory.
 */
package nortania;

import java.io.File;
import java.io.FileOutputStream;

final class TempDirCleanup extends ShutdownHook {
    final FileOutputStream stream;
    final File file;

    TempDirCleanup(FileOutputStream stream, File file) {
        this.stream = stream;
        this.file = file;
    }

    @Override
    protected void runHook() {
        // Closing first lets the lock file be deleted on platforms such as Windows, which refuse
        // to delete open files.
        FileUtils.closeQuietly(stream);
        FileUtils.deleteDirectory(file);
    }
}
