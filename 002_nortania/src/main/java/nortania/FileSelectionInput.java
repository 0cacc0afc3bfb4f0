/*
 * File path input with a browse step. The create factory builds an email-style text field 30
 * columns wide, makes its text control accept dropped files, wraps it in this input and binds path
 * completion to the same text. When the base class has a selected file to process, processFile
 * passes it, the shell provider and the callback to the FileChooser given at construction.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public final class FileSelectionInput extends BrowseFileInput {
    private final FileChooser handler;

    public static FileSelectionInput create(String label, FileChooser handler, ShellProvider shellProvider, Composite parent) {
        if (label == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (handler == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (shellProvider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else {
            // Uses EmailField as the text input, with a fixed width of 30 columns.
            EmailField emailField = EmailField.create(label, parent);
            emailField.setColumns(30);
            Text textControl = emailField.getTextControl();
            FileDropTarget.enableFileDrop(textControl);
            FileSelectionInput fileSelectionInput = new FileSelectionInput(emailField, handler, shellProvider, parent);
            // Completion needs the input's path mapper, so it is bound only after the input has
            // been constructed.
            new FileCompletionProvider(fileSelectionInput.getPathMapper(), false).bindToText(textControl);
            return fileSelectionInput;
        }
    }

    public FileSelectionInput(TextInputBase textInput, FileChooser handler, ShellProvider shellProvider, Composite parent) {
        // Java requires the super call first, so the base class receives its arguments before they
        // are null-checked here.
        super(textInput, shellProvider, false, parent);
        if (textInput == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (handler == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (shellProvider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        } else {
            this.handler = handler;
        }
    }

    @Override
    protected void processFile(File selectedFile, ShellProvider shellProvider, Handler callback) {
        if (shellProvider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else if (callback == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        } else {
            this.handler.show(selectedFile, shellProvider, callback);
        }
    }
}
