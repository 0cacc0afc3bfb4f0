/*
 * Binds a path text field to a browse button: the button, or a call to browse, opens the
 * subclass's chooser at the currently entered file, and a chosen file is written back into the
 * field as a path string. The path mapper converts between field text and File in both directions,
 * so getFile and setFile both go through it.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.WidgetFactory;

/**
 * A path text field with a "Browse..." button; subclasses show the chooser for the path.
 */
public abstract class BrowseFileInput {
    private final TextInputBase pathEditor;
    private final ShellProvider shellProvider;
    private final Button browseButton;
    private final PathMapper pathMapper = FilePathMapper.create();

    protected BrowseFileInput(@NotNull TextInputBase pathEditor, @NotNull ShellProvider shellProvider, boolean compact,
                              @NotNull Composite parent) {
        this.pathEditor = pathEditor;
        this.shellProvider = shellProvider;
        browseButton = WidgetFactory.createButton(false, parent);
        // A compact field gets a three-dot label instead of the word.
        browseButton.setText(compact ? "..." : "Browse...");
        browseButton.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                browse();
            }
        });
    }

    /**
     * Shows the chooser, starting at {@code current}; it passes the chosen {@link File} to {@code callback}.
     */
    protected abstract void processFile(@Nullable File current, @NotNull ShellProvider shellProvider, @NotNull Handler callback);

    public final void browse() {
        // A null result means the chooser was closed without a choice, and the field and focus are
        // left as they are. Otherwise focus returns to the field so the user can edit the chosen
        // path.
        processFile(getFile(), shellProvider, new Handler() {
            @Override
            public void accept(Object file) {
                if (file != null) {
                    setFile((File)file);
                    pathEditor.getInputControl().setFocus();
                }
            }
        });
    }

    /**
     * @return the entered file, or null if no path is entered.
     */
    @Nullable
    public final File getFile() {
        // Null text from the editor means no file; otherwise the mapper turns the text into a
        // File.
        String path = pathEditor.getTextOrNull();
        return path != null ? pathMapper.toFile(path) : null;
    }

    public final boolean hasFile() {
        return getFile() != null;
    }

    public final void setFile(@Nullable File file) {
        // Null clears the field by setting empty text, which clear relies on.
        pathEditor.setValue(file != null ? pathMapper.toPathString(file) : "");
    }

    public final void clear() {
        setFile(null);
    }

    @NotNull
    public final PathMapper getPathMapper() {
        return pathMapper;
    }

    @NotNull
    public final TextInputBase getPathEditor() {
        return pathEditor;
    }

    public final Control getLabelControl() {
        return pathEditor.getLabelControl();
    }

    @NotNull
    public final Control getControl() {
        return pathEditor.getInputControl();
    }

    @NotNull
    public final Button getBrowseButton() {
        return browseButton;
    }

    public final void addListener(@NotNull EditorListener listener) {
        pathEditor.addListener(listener);
    }

    /**
     * The button is handed to the assigner as well as the field, so both take part in mnemonic
     * assignment.
     */
    public final void accept(@NotNull MnemonicAssigner assigner) {
        pathEditor.accept(assigner);
        assigner.addButton(browseButton);
    }

    public final void setEnabled(boolean enabled) {
        // Disables the field and the button together, so the chooser cannot be opened for a
        // disabled field.
        pathEditor.setEnabled2(enabled);
        browseButton.setEnabled(enabled);
    }
}
