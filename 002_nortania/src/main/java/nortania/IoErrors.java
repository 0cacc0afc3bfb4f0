/*
 * Reports I/O failures to the log and the user, and handles files that fail to read or that are
 * missing.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import com.miratra.sync.gui.QSwt;

public final class IoErrors {
    private static final LeveledLog log = Logging.getLogger("nortania.io-error");

    /**
     * Must be called off the SWT thread; it logs the exception, then shows a wrapped error dialog
     * with the exception message appended.
     */
    public static void showIoError(@NotNull IOException e, ShellProvider context) {
        QSwt.checkNotSwtThread();
        log.error(null, e);
        BugDialogs.showErrorDialogChecked("Processing Command", (new TextWrapper(40, 50, 60)).wrapText("An I/O-error occured.\n\nDetails:\n" + e.getMessage()), null, false, context);
    }

    /**
     * Gives the same report for callers on the SWT thread, using postErrorDialogChecked instead of
     * showErrorDialogChecked.
     */
    public static void showIoErrorBlocking(@NotNull IOException e, ShellProvider context) {
        QSwt.checkSwtThread();
        log.error(null, e);
        BugDialogs.postErrorDialogChecked("Processing Command", (new TextWrapper(40, 50, 60)).wrapText("An I/O-error occured.\n\nDetails:\n" + e.getMessage()), null, false, context);
    }

    /**
     * Renames the file by appending ".corrupt" to its absolute path, for example /d/a.xml to
     * /d/a.xml.corrupt, then logs the cause and adds the original File to badFiles.
     */
    public static void quarantineCorruptFile(@NotNull Exception cause, @NotNull File file, @NotNull LeveledLog ioErrorLog, @NotNull Set<File> badFiles) {
        String filePath = file.getAbsolutePath();
        File signedFile = new File(filePath);
        signedFile.renameTo(new File(filePath + ".corrupt"));
        ioErrorLog.error("Error reading file " + filePath, cause);
        badFiles.add(file);
    }

    /**
     * Only logs a warning; nothing is created here.
     */
    public static void logMissingFile(@NotNull FileNotFoundException cause, File oldPreferences, @NotNull LeveledLog ioErrorLog) {
        ioErrorLog.warn("File '" + oldPreferences + "' not found. It will be created automatically. Details: " + cause.getMessage());
    }
}
