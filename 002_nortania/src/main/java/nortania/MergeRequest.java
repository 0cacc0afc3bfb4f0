/*
 * Asks for the three files of a merge through one FileSelectionDialog and reports the outcome to a
 * ResultCallback. Each field offers the paths of earlier merges from the history as choices. After
 * start has run, the getters read the chosen files back from the dialog by field index, and every
 * encoding is the default one.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File > New File Merge: asks for the left, the base and the right file, then calls back.
 */
final class MergeRequest {
    private final FileSelectionDialog dialog;
    private final ShellProvider shellProvider;

    MergeRequest(boolean reusable, @Nullable File leftFile, @Nullable File baseFile, @Nullable File rightFile, @NotNull History history, @NotNull ShellProvider shellProvider) {
        // The three lists stay index-aligned: the i-th history entry supplies the i-th choice of
        // each field.
        final List leftPaths = new ArrayList();
        final List basePaths = new ArrayList();
        final List rightPaths = new ArrayList();
        // merge entries are stored as (left, right, base), see FileMergeEditor.setInputs
        for (Iterator it = history.getMergeEntries().iterator(); it.hasNext();) {
            final MergeEntry entry = (MergeEntry) it.next();
            leftPaths.add(entry.getLeft());
            basePaths.add(entry.getMerge());
            rightPaths.add(entry.getRight());
        }
        // The field order here fixes the indexes the getters use: 0 left, 1 base, 2 right.
        this.dialog = new FileSelectionDialog("New File Merge", new String[]{"Left file:", "Base file:", "Right file:"}, new File[]{leftFile, baseFile, rightFile}, new List[]{leftPaths, basePaths, rightPaths}, reusable);
        this.shellProvider = shellProvider;
    }

    MergeRequest(@NotNull History history, @NotNull ShellProvider shellProvider) {
        // Starts with empty fields and the reuse option off.
        this(false, null, null, null, history, shellProvider);
    }

    public void start(@NotNull ResultCallback callback) {
        // The callback gets 2 when open reports true and 1 otherwise, and it runs before start
        // returns.
        callback.onResult(dialog.open(shellProvider) ? 2 : 1);
    }

    public File getLeftFile() {
        return dialog.getFile(0);
    }

    public File getBaseFile() {
        return dialog.getFile(1);
    }

    public File getRightFile() {
        return dialog.getFile(2);
    }

    @NotNull
    public FileEncoding getLeftSpec() {
        // Ignores the chosen file, as do the other two spec getters.
        return FileEncoding.getDefault();
    }

    @NotNull
    public FileEncoding getBaseSpec() {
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
