/*
 * Holds an exclusive file-channel lock on one lock file and deletes that file again on release.
 * acquire opens the file for read and write, then tries tryLock up to ten times with short random
 * pauses between tries. release undoes whatever acquire managed: it frees the lock, closes the
 * file, and deletes it only when the lock was actually obtained. Both methods are synchronized,
 * and a LockReleaser shutdown hook calls release at exit.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * Ensures that a lock-file is created on demand and released at shutdown.
 * 
 */
public final class FileLockHolder {
    private static final LeveledLog log=Logging.getLogger("q.io.lockFile");

    private final File file;
    private boolean created;
    private File activeFile;
    private FileLock fileLock;
    private RandomAccessFile randomAccessFile;

    public FileLockHolder(@NotNull File file) {
        this.file=file;
        // Each instance registers its own hook, so creating holders repeatedly adds one hook per
        // holder.
        ShutdownHooks.register(new LockReleaser(this));
    }

    public synchronized boolean acquire(boolean checkVmOption) {
        // Setting the prefixed property "applock" to "false" or "off" (any case) skips locking and
        // reports success without changing any field.
        String vmValue=checkVmOption ? SystemProperties.getPrefixedProperty("applock") : null;
        if (vmValue!=null&&(vmValue.equalsIgnoreCase("false")||vmValue.equalsIgnoreCase("off"))) {
            log.warn("Lock disabled by VM option");
            return true;
        }

        // Only warns; the old state is then overwritten and is not released first.
        if (activeFile!=null) {
            log.warn("lock file already set.");
        }

        activeFile=this.file;
        created=false;

        // Now, acquire the lock ensuring that we can only run once.

        try {
            // Mode "rw" creates the file if it does not exist.
            randomAccessFile=new RandomAccessFile(activeFile, "rw");
        }
        catch (IOException | OverlappingFileLockException e) {
            log.info("Could not lock "+activeFile.getAbsolutePath(), e);
            // created is still false here, so release closes what was opened but never deletes the
            // file.
            release();
            return false;
        }

        final int maxTries=10;
        // Ten attempts at most. Each retry first sleeps 0.1 plus a random value in [0, 0.2), which
        // spreads out competing processes.
        for (int i=0; i<maxTries; i++) {
            if (i>0) {
                // not on first try: wait a short random time before retrying
                log.warn("Could not lock "+activeFile.getAbsolutePath()+" - trying again ("+(i+1)+" from "+maxTries+")");
                Sleeper.sleep(0.1+(new Random().nextDouble()/5));
            }

            try {
                // tryLock returns null when another process holds the lock and throws
                // OverlappingFileLockException when this JVM already holds it; either way the loop
                // tries again.
                fileLock=randomAccessFile.getChannel().tryLock();
            }
            catch (IOException | OverlappingFileLockException e) {
                log.info("Could not lock "+activeFile.getAbsolutePath(), e);
            }

            if (fileLock!=null) {
                log.info("Locked "+activeFile);
                // Marks the file as ours, so release is allowed to delete it.
                created=true;
                return true;
            }
        }

        log.warn("Failed to lock "+activeFile.getAbsolutePath());

        release();
        return false;
    }

    /**
     * Repeated calls are harmless: with no active file, it logs and returns true. Otherwise it
     * returns true only if the lock file was deleted, so a failed acquire followed by release
     * returns false.
     */
    public synchronized boolean release() {
        if (activeFile==null) {
            log.info("Lock file had already been released.");
            return true;
        }

        log.info("Releasing "+activeFile);

        // A lock whose channel is already closed is invalid and is skipped instead of released.
        if (fileLock!=null&&fileLock.isValid()) {
            try{
                fileLock.release();
            }
            catch (IOException e) {
                log.warn("Could not release lock", e);
            }
            fileLock=null;
        }

        if (randomAccessFile!=null) {
            try {
                randomAccessFile.close();
            }
            catch (IOException e) {
                log.warn("Could not close file", e);
            }
            randomAccessFile=null;
        }

        boolean released=false;
        if (created) {
            if (activeFile.delete()) {
                log.info("Deleted lock file "+activeFile);
                released=true;
            }
            else {
                log.warn("Failed to delete "+activeFile);
            }
        }
        // Cleared even when deletion fails, so a later release takes the early-return path.
        activeFile=null;
        return released;
    }

    @NotNull
    public File getFile() {
        return file;
    }
}
