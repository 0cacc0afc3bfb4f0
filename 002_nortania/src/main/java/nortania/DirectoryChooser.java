/*
 * Opens a native directory dialog as a sheet over the parent shell and hands the chosen folder to
 * a handler. A static lastDirectory remembers the last choice and serves as the start folder
 * whenever the caller passes null; outside code can read or set it. When the dialog is cancelled
 * or there is no shell, the handler is not called.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.QSwt;

public final class DirectoryChooser {
    private static File lastDirectory;

    public static void chooseDirectory(File initialDir, final String title, final ShellProvider parentShell, final Handler handler) {
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        
        // The shell title falls back to the default chooser title, and the caller's title becomes
        // the dialog message.
        chooseDirectory(initialDir, Messages2.getDirectoryChooserTitle(), title, parentShell, handler);
    }

    public static void chooseDirectory(File initialDir, final String shellTitle, final String title, final ShellProvider parentShell, final Handler handler) {
        if (shellTitle == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        // The call must be made on the SWT UI thread; this is checked before any widget is
        // touched.
        QSwt.checkSwtThread();

        if (initialDir == null) {
            initialDir = lastDirectory;
        }

        final Shell shell = parentShell.getShell();
        // With no shell the method returns quietly, without calling the handler.
        if (shell == null) {
            return;
        }

        Assertions.check(!shell.isDisposed());
        
        final DirectoryDialog dialog = new DirectoryDialog(shell, SWT.SHEET | SWT.PRIMARY_MODAL);
        dialog.setText(shellTitle);
        dialog.setMessage(title);

        // The filter path is set only when getExistingDirectory returns a folder; on null the
        // dialog keeps its own default start.
        final File existing = FileUtils.getExistingDirectory(initialDir);
        if (existing != null) {
            dialog.setFilterPath(existing.getAbsolutePath());
        }

        // open blocks until the dialog closes and returns null on cancel. In that case the handler
        // is not called and lastDirectory stays unchanged.
        final String result = dialog.open();
        if (result == null) {
            return;
        }

        final File directory = new File(result);
        lastDirectory = directory;

        handler.accept(directory);
    }

    public static File getLastDirectory() {
        return lastDirectory;
    }

    public static void setLastDirectory(final File lastDirectory) {
        DirectoryChooser.lastDirectory = lastDirectory;
    }
}
