/*
 * Shutdown hook that closes the owner's writer and then deletes the temporary file, swallowing any
 * exception.
 */
package nortania;

import java.io.File;

class TempFileCleaner extends ShutdownHook {

    final BugFile owner;
    final File file;

    TempFileCleaner(BugFile owner, File tmpFile) {
        this.owner = owner;
        this.file = tmpFile;
    }

    @Override
    protected void runHook() {
        try {
            this.owner.writer.close();
            this.file.delete();
        }
        catch (Exception ignored) {}
    }

}
