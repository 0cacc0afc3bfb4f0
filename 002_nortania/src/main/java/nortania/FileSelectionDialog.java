/*
 * Shows a modal dialog with one row per label, made of a label, a combo of recent paths and a
 * browse button, plus a "reuse window" check box. open runs its own event loop until the shell is
 * disposed. OK checks each trimmed path; if all are existing regular files, it writes them back
 * into the files array and records the check box. Callers then read the result through getFile and
 * isReuse; labels, files and recentPaths are indexed in parallel.
 */
package nortania;

import java.io.File;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modal dialog asking for the files of a new file compare or merge: one path per
 * row (with the recently used paths to choose from) and whether to reuse the window.
 */
final class FileSelectionDialog {
    private final String title;
    private final String[] labels;
    /**
     * Holds the initial paths and, after a confirmed open, the chosen files; the caller's array is
     * written to directly.
     */
    private final File[] files;
    private final List[] recentPaths;
    private final boolean reusable;
    /**
     * Starts out equal to reusable; it changes only when OK succeeds.
     */
    private boolean reuse;

    FileSelectionDialog(@NotNull String title, @NotNull String[] labels, @NotNull File[] files, @NotNull List[] recentPaths, boolean reusable) {
        this.title = title;
        this.labels = labels;
        this.files = files;
        this.recentPaths = recentPaths;
        this.reusable = reusable;
        this.reuse = reusable;
    }

    @Nullable
    File getFile(int index) {
        return files[index];
    }

    boolean isReuse() {
        return reuse;
    }

    /**
     * Shows the dialog and waits until it is closed.
     *
     * @return true if it was confirmed with valid files
     */
    boolean open(@NotNull ShellProvider shellProvider) {
        final Shell parent = shellProvider.getShell();
        // Without a parent shell, the dialog has no owner and uses the display of the current
        // thread.
        final Display display = parent != null ? parent.getDisplay() : Display.getCurrent();
        final Shell shell = parent != null ? new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE) : new Shell(display, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        shell.setText(title);
        // Each row fills the three columns: label, combo and browse button.
        shell.setLayout(new GridLayout(3, false));

        final Combo[] fields = new Combo[labels.length];
        for (int i = 0; i < labels.length; i++) {
            new Label(shell, SWT.NONE).setText(labels[i]);
            final Combo field = new Combo(shell, SWT.DROP_DOWN);
            for (Object path : recentPaths[i]) {
                // Recent paths are compared by their toString form, so duplicates are added only
                // once.
                if (field.indexOf(path.toString()) < 0) {
                    field.add(path.toString());
                }
            }
            if (files[i] != null) {
                field.setText(files[i].getAbsolutePath());
            }
            final GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
            data.widthHint = 400;
            field.setLayoutData(data);
            final Button browse = new Button(shell, SWT.PUSH);
            browse.setText("...");
            browse.addListener(SWT.Selection, event -> {
                final FileDialog dialog = new FileDialog(shell, SWT.OPEN);
                dialog.setText(title);
                final String path = dialog.open();
                if (path != null) {
                    field.setText(path);
                }
            });
            fields[i] = field;
        }

        final Button reuseButton = new Button(shell, SWT.CHECK);
        reuseButton.setText("Reuse the current window");
        reuseButton.setSelection(reuse);
        reuseButton.setEnabled(reusable);
        reuseButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

        final Button okButton = new Button(shell, SWT.PUSH);
        okButton.setText("OK");
        okButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
        final Button cancelButton = new Button(shell, SWT.PUSH);
        cancelButton.setText("Cancel");
        shell.setDefaultButton(okButton);

        final boolean[] confirmed = {false};
        // Fields are checked in order and the first invalid one stops the check, so files before
        // it have already been overwritten while the dialog stays open.
        okButton.addListener(SWT.Selection, event -> {
            for (int i = 0; i < fields.length; i++) {
                final File file = new File(fields[i].getText().trim());
                if (!file.isFile()) {
                    final MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                    box.setText(title);
                    // The message uses the row's label without colons and in lower case, so "Left
                    // file:" gives "Please select an existing left file.".
                    box.setMessage("Please select an existing " + labels[i].replace(":", "").toLowerCase() + ".");
                    box.open();
                    fields[i].setFocus();
                    return;
                }
                files[i] = file;
            }
            reuse = reuseButton.getSelection();
            // A one-element array lets the lambda set the result, since a captured local must be
            // effectively final.
            confirmed[0] = true;
            shell.close();
        });
        // Cancel, like closing the window, leaves confirmed false, and files keep their earlier
        // entries.
        cancelButton.addListener(SWT.Selection, event -> shell.close());

        shell.pack();
        shell.open();
        // Blocks the caller until the shell closes, sleeping while no events are pending.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return confirmed[0];
    }
}
