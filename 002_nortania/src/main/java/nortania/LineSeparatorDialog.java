/*
 * Determines the line separator for writing a file, asking the user only when no provider supplies
 * one. askLineSeparator tries up to three optional providers in order and hands the first non-null
 * answer straight to the callback. Otherwise it shows this dialog of three radio buttons,
 * preselected from LineSeparator.SYSTEM. On confirmation onAction stores the choice in
 * selectedSeparator, which SeparatorCallbackTask passes to the callback; its other outcome runs
 * the completion instead.
 */
package nortania;

import com.miratra.sync.gui.ButtonConfigurer;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LineSeparatorDialog extends MessageDialog2 {

    private RadioButton lfButton;
    private RadioButton crButton;
    private RadioButton crlfButton;
    /**
     * Package-visible so SeparatorCallbackTask can read it; null until onAction runs.
     */
    LineSeparator selectedSeparator;

    public static void askLineSeparator(@Nullable LineSeparatorProvider provider1,
            @Nullable LineSeparatorProvider provider2, @Nullable LineSeparatorProvider provider3,
            @Nullable String contextName, @NotNull ShellProvider shellProvider,
            @NotNull Handler callback, @NotNull Runnable completion) {
        if (shellProvider == null) {
            throw new IllegalArgumentException(
                    "Argument " + "4" + " for @NotNull parameter must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException(
                    "Argument " + "5" + " for @NotNull parameter must not be null");
        }
        if (completion == null) {
            throw new IllegalArgumentException(
                    "Argument " + "6" + " for @NotNull parameter must not be null");
        }
        // Providers are consulted in argument order, and a null provider or a null answer moves on
        // to the next. When one answers, the dialog is skipped and completion is not run.
        if (provider1 != null) {
            LineSeparator result = provider1.getLineSeparator();
            if (result != null) {
                callback.accept(result);
                return;
            }
        }
        if (provider2 != null) {
            LineSeparator midResult = provider2.getLineSeparator();
            if (midResult != null) {
                callback.accept(midResult);
                return;
            }
        }
        if (provider3 != null) {
            LineSeparator defaultResult = provider3.getLineSeparator();
            if (defaultResult != null) {
                callback.accept(defaultResult);
                return;
            }
        }
        // Reached only when all three providers are null or return null.
        LineSeparatorDialog dialog = new LineSeparatorDialog(contextName, shellProvider);
        dialog.show(new SeparatorCallbackTask(callback, dialog, completion));
    }

    private LineSeparatorDialog(@Nullable String contextName, @NotNull ShellProvider shellProvider) {
        // The message names the file through contextName when given, for example "... writing the
        // local file." for contextName "local"; with null the file is left unnamed.
        super(268437600, "Select Line Separator",
                contextName != null
                        ? "Choose the line separator to use for writing the " + contextName
                                + " file."
                        : "Choose the line separator to use for writing the file.",
                shellProvider);
        if (shellProvider == null) {
            throw new IllegalArgumentException(
                    "Argument " + "1" + " for @NotNull parameter must not be null");
        }
        setTitle("Line Separator");
        getLogger().setName("Select");
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(
                    "Argument " + "0" + " for @NotNull parameter must not be null");
        }
        Composite panel = WidgetFactory.createPanel(parent);
        ButtonConfigurer configurer = new ButtonConfigurer();
        lfButton = new RadioButton("LF (Unix, Mac OS X)", configurer, panel);
        crButton = new RadioButton("CR (old Mac OS)", configurer, panel);
        crlfButton = new RadioButton("CR+LF (Windows)", configurer, panel);
        // The button matching the system separator starts selected; any separator other than CRLF
        // or CR falls back to LF.
        LineSeparator defaultSep = LineSeparator.SYSTEM;
        if (defaultSep.equals(LineSeparator.CRLF)) {
            crlfButton.select();
        } else if (defaultSep.equals(LineSeparator.CR)) {
            crButton.select();
        } else {
            lfButton.select();
        }
        // Each button accepts the dialog's layoutSession, in the same order as they are laid out.
        lfButton.accept(this.layoutSession);
        crButton.accept(this.layoutSession);
        crlfButton.accept(this.layoutSession);
        // One fixed column; rows 0, 2 and 4 hold the buttons, with rows 1 and 3 as spacers sized
        // by character width.
        TableGridLayout layout = TableGridLayout.create(panel);
        layout.addFixedColumn();
        for (int i = 0; i < 2; i++) {
            layout.addFixedRow();
            layout.addRowSizedByCharWidth();
        }
        layout.addFixedRow();
        layout.placeWrapper(lfButton, 0, 0, 1, 1);
        layout.placeWrapper(crButton, 2, 0, 1, 1);
        layout.placeWrapper(crlfButton, 4, 0, 1, 1);
        if (panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }

    @Override
    protected void focusFirstControl() {
        // Focus goes to whichever button is selected, found by hasChildShells.
        hasChildShells().focus();
    }

    @Override
    protected void onAction() {
        // CRLF, then CR, then LF are checked; with none selected a BugException is thrown, since
        // createContent preselects one button in every case.
        if (this.crlfButton.isSelected()) {
            this.selectedSeparator = LineSeparator.CRLF;
        } else if (this.crButton.isSelected()) {
            this.selectedSeparator = LineSeparator.CR;
        } else if (this.lfButton.isSelected()) {
            this.selectedSeparator = LineSeparator.LF;
        } else {
            throw new BugException();
        }
        // The choice is stored before delegating, so selectedSeparator is already set when the
        // superclass action handling runs.
        super.onAction();
    }

    /**
     * Returns the selected button using the same CRLF, CR, LF precedence as onAction; reaching the
     * LF branch asserts that LF is the selected one.
     */
    @NotNull
    private RadioButton hasChildShells() {
        if (this.crlfButton.isSelected()) {
            RadioButton button = this.crlfButton;
            if (button == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return button;
        } else if (this.crButton.isSelected()) {
            RadioButton button = this.crButton;
            if (button == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return button;
        } else {
            Assertions.check(this.lfButton.isSelected());
            RadioButton button = this.lfButton;
            if (button == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return button;
        }
    }
}
