/*
 * Builds single-button message dialogs with a warning, info or error icon, optionally adding a
 * checkbox whose state is saved at close. Each static factory checks its required arguments and
 * logs the title and content to the q.dialog logger; showDialog does its logging through
 * showError. It then calls the private constructor, which composes the SWT shell style.
 * createActionButton adds the optional checkbox ahead of the single button, and that button
 * reports result 2.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.Callback;

public final class CheckedMessageDialog extends MessageDialog {
    private final String buttonText;
    private final String checkBoxText;
    /**
     * Stays null unless a checkbox label was given; it is set in createActionButton.
     */
    private Button checkBox;
    /**
     * Holds the checkbox state captured at close. It stays false if there is no checkbox or close
     * has not run.
     */
    private boolean checkBoxSelected;
    
    /**
     * Builds a warning dialog with the OK label and no checkbox, and passes resultCallback on to
     * the superclass. The index in each exception message is the zero-based parameter position:
     * title 0, content 1, detail 2, enableTooltips 3, resultCallback 4, parentShell 5.
     */
    @NotNull
    public static BaseDialog2 showWarning(String title, String content, String detail, boolean enableTooltips, Callback resultCallback, @NotNull ShellProvider parentShell) {
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (content == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        Logging.getLogger("q.dialog").info("Show (warn): " + title + " - " + content);
        
        final String buttonText = Messages2.getOkText();
        final CheckedMessageDialog dialog = new CheckedMessageDialog(WARNING, title, content, detail, buttonText, null, enableTooltips, resultCallback, parentShell);
        if (dialog == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return dialog;
    }
    
    /**
     * This is the only factory that passes a checkbox label, and it passes no result callback. Its
     * indices are title 0, content 1, detail 2, checkBoxText 3, enableTooltips 4 and parentShell
     * 5.
     */
    public static CheckedMessageDialog showInfo(String title, String content, String detail, String checkBoxText, boolean enableTooltips, @NotNull ShellProvider parentShell) {
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (content == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        Logging.getLogger("q.dialog").info("Show: " + title + " - " + content);
        
        final String buttonText = Messages2.getOkText();
        final CheckedMessageDialog dialog = new CheckedMessageDialog(INFO, title, content, detail, buttonText, checkBoxText, enableTooltips, null, parentShell);
        if (dialog == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return dialog;
    }
    
    /**
     * Builds an error dialog with the OK label by delegating to showError. Here parentShell is the
     * fifth parameter, hence index "4".
     */
    @NotNull
    public static BaseDialog2 showDialog(String title, String content, String detail, boolean enableTooltips, @NotNull ShellProvider parentShell) {
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (content == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        
        final BaseDialog2 dialog = showError(title, content, detail, Messages2.getOkText(), enableTooltips, parentShell);
        if (dialog == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return dialog;
    }
    
    /**
     * Builds an error dialog with a caller-supplied button label, which must not be null (index
     * 3). It has no checkbox and no result callback.
     */
    @NotNull
    public static BaseDialog2 showError(String title, String content, String detail, final String buttonText, boolean enableTooltips, @NotNull ShellProvider parentShell) {
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (content == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (buttonText == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        Logging.getLogger("q.dialog").info("Show (error): " + title + " - " + content);
        
        final CheckedMessageDialog dialog = new CheckedMessageDialog(ERROR, title, content, detail, buttonText, null, enableTooltips, null, parentShell);
        if (dialog == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return dialog;
    }
    
    /**
     * The style always includes BORDER, CLOSE and TITLE. When DebugUtils.isRelease() is false,
     * RESIZE is added, and enableTooltips adds APPLICATION_MODAL. For example, a release build
     * with enableTooltips false gets BORDER | CLOSE | TITLE only.
     */
    private CheckedMessageDialog(@NotNull final MessageIconSource iconSource, @NotNull final String title, @NotNull final String content, final String detail, @NotNull final String buttonText, final String checkBoxText, boolean enableTooltips, Callback resultCallback, @NotNull ShellProvider parentShell) {
        super(
                SWT.BORDER | SWT.CLOSE | SWT.TITLE | (DebugUtils.isRelease() ? 0 : SWT.RESIZE) | (enableTooltips ? SWT.APPLICATION_MODAL : 0),
                iconSource,
                title,
                content,
                detail,
                resultCallback,
                parentShell);
        
        this.buttonText = buttonText;
        this.checkBoxText = checkBoxText;
    }
    
    @Override
    protected Button createActionButton(@NotNull final ButtonPanel buttonPanel, @NotNull final MnemonicAssigner options) {
        if (buttonPanel == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (options == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        // The checkbox is created before the button and is also passed to options.addButton. A
        // null label means no checkbox, and checkBox then stays null.
        if (checkBoxText != null) {
            checkBox = buttonPanel.addButton(checkBoxText);
            options.addButton(checkBox);
            
        }
        // The single button reports result 2, the value ResultHandler treats as OK, even though
        // its kind is CANCEL. It gets null instead of options, unlike ChoiceDialog's affirmation
        // buttons.
        return createButton(buttonText, 2, ButtonKind.CANCEL, buttonPanel, null);
    }
    
    @Override
    protected void close(int result) {
        // The selection is copied into checkBoxSelected before super.close runs, so later reads
        // use the field rather than the widget. With no checkbox the field keeps its previous
        // value.
        if (checkBox != null) {
            checkBoxSelected = checkBox.getSelection();
        }
        super.close(result);
    }
}
