/*
 * Checks a target file path and runs an action only once the path has passed the checks. A
 * directory path shows a warning, and a missing parent folder brings up a prompt to create it. An
 * existing file brings up an overwrite prompt when checkExists is set; otherwise the action runs
 * at once. Confirmation outcomes reach the action through the task objects passed to each dialog's
 * show.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class FileChecker implements FileActionHandler {
    final String title;

    public static FileActionHandler forTitle(final String title) {
        return new FileChecker(title);
    }

    /**
     * Runs handler directly when the file is absent. Otherwise it shows an overwrite confirmation
     * whose outcome is passed to a SyncTaskAdapter wrapping the handler.
     */
    public static void ensureExists(final File targetFile, final String title, final ShellProvider parentShell, final Action3 handler) {
        if (!targetFile.exists()) {
            handler.run();
            return;
        }

        new CheckboxDialog(
                title,
                Messages2.overwritePrompt(targetFile),
                Messages2.getFileExistsInfo(),
                Messages2.getOverwriteButtonText(),
                true, null, parentShell).show(new SyncTaskAdapter(handler));
    }

    private FileChecker(@NotNull final String title) {
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.title = title;
    }

    @Override
    public void execute(@NotNull final File targetFile, final boolean checkExists,
                        @NotNull final ShellProvider parentShell, @NotNull final Action3 resultHandler) {
        if (targetFile == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (resultHandler == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }

        // The absolute form makes getParentFile return a folder even for a bare name. For example,
        // a relative "out.txt" has no parent, but its absolute form has the working directory as
        // its parent.
        final File absoluteFile = targetFile.getAbsoluteFile();
        if (absoluteFile.isDirectory()) {
            // A directory is not accepted as a target: only the warning's outcome, through
            // showResult, reaches resultHandler here.
            showResult(
                    resultHandler,
                    CheckedMessageDialog.showWarning(
                            title,
                            Messages2.getDirectorySpecified(),
                            Messages2.getDirectorySpecifiedInfo(),
                            false, null, parentShell));
        } else {
            final File parent = absoluteFile.getParentFile();
            if (parent.exists()) {
                // With checkExists false, an existing file is accepted without asking.
                if (!checkExists) {
                    resultHandler.run();
                } else {
                    ensureExists(absoluteFile, title, parentShell, resultHandler);
                }
            } else {
                // The parent folder is missing, so the confirmation is handed a DeleteFileTask
                // holding this checker, the parent, the handler and the shell.
                new CheckboxDialog(
                        title,
                        Messages2.createDirectoryPrompt(parent),
                        Messages2.getCreateDirectoryInfo(),
                        Messages2.getCreateButtonText(),
                        false, null, parentShell).show(new DeleteFileTask(this, parent, resultHandler, parentShell));
            }
        }
    }

    /**
     * Shows the dialog and gives it a TaskCompletionListener holding this checker and the handler.
     */
    final void showResult(final Action3 handler, final BaseDialog2 dialog) {
        dialog.show(new TaskCompletionListener(this, handler));
    }
}
