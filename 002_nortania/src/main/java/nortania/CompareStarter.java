/*
 * Builds a two-field file dialog whose fields offer the left and right paths of earlier compares
 * taken from the history. start opens it and reports a result code to the callback. Afterwards the
 * file getters and isReusable read the dialog's state.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File > New File Compare: asks for the left and the right file, then calls back.
 */
final class CompareStarter {
    private final FileSelectionDialog dialog;
    private final ShellProvider shellProvider;

    CompareStarter(boolean reusable, @Nullable File leftFile, @Nullable File rightFile, @NotNull History history, @NotNull ShellProvider shellProvider) {
        final List leftPaths = new ArrayList();
        final List rightPaths = new ArrayList();
        // Each history entry adds its left path and its right path together, so the two lists pair
        // up by position.
        for (Iterator it = history.selectCompareEntries(true, false).iterator(); it.hasNext();) {
            final CompareEntry entry = (CompareEntry) it.next();
            leftPaths.add(entry.getLeft());
            rightPaths.add(entry.getRight());
        }
        // Index 0 of every array belongs to the left field and index 1 to the right, matching
        // getFile(0) and getFile(1) below.
        this.dialog = new FileSelectionDialog("New File Compare", new String[]{"Left file:", "Right file:"}, new File[]{leftFile, rightFile}, new List[]{leftPaths, rightPaths}, reusable);
        this.shellProvider = shellProvider;
    }

    CompareStarter(@NotNull History history, @NotNull ShellProvider shellProvider) {
        this(false, null, null, history, shellProvider);
    }

    public void start(@NotNull ResultCallback callback) {
        // open returning true passes 2, and false passes 1.
        callback.onResult(dialog.open(shellProvider) ? 2 : 1);
    }

    public File getLeftFile() {
        return dialog.getFile(0);
    }

    public File getRightFile() {
        return dialog.getFile(1);
    }

    @NotNull
    public FileEncoding getLeftSpec() {
        // Both sides always get the default encoding, since the dialog asks only for files.
        return FileEncoding.getDefault();
    }

    @NotNull
    public FileEncoding getRightSpec() {
        return FileEncoding.getDefault();
    }

    public boolean isReusable() {
        return dialog.isReuse();
    }
}
