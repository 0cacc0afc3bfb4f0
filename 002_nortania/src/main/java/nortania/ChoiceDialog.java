/*
 * Asks a question with two choice buttons, a cancel button and an optional checkbox. The factory
 * uses the cancel text for the third button. The constructor picks the WARNING icon source for the
 * alternate style and QUESTION otherwise. The first and second buttons report 8 and 4, which
 * YesNoHandler maps to onYes and onNo, and the cancel button reports -1.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

public class ChoiceDialog extends MessageDialog {
    private final String firstText;
    private final String secondText;
    private final String thirdText;
    private final boolean defaultIsFirst;
    private final boolean useAlternateStyle;
    private final String checkBoxText;
    private Button checkBox;
    private boolean checkBoxSelected;
    
    /**
     * This factory passes no checkbox label; a label can only come through the protected
     * constructor. Only parentShell is checked, at index 7.
     */
    @NotNull
    public static ChoiceDialog create(String title, String content, String detail, String firstText, String secondText, boolean defaultIsFirst, boolean useAlternateStyle, @NotNull ShellProvider parentShell) {
        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
        }
        
        final ChoiceDialog dialog = new ChoiceDialog(title, content, detail, firstText, secondText, Messages2.getCancelText(), defaultIsFirst, useAlternateStyle, null, parentShell);
        if (dialog == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return dialog;
    }
    
    protected ChoiceDialog(final String title, final String content, final String detail, final String firstText, final String secondText, final String thirdText, boolean defaultIsFirst, boolean useAlternateStyle, final String checkBoxText, @NotNull ShellProvider parentShell) {
        super(useAlternateStyle ? WARNING : QUESTION, title, content, detail, parentShell);
        
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.defaultIsFirst = defaultIsFirst;
        this.useAlternateStyle = useAlternateStyle;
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
        
        // The optional checkbox is added and registered with options before the three buttons, as
        // in CheckedMessageDialog.
        if (checkBoxText != null) {
            checkBox = buttonPanel.addButton(checkBoxText);
            options.addButton(checkBox);
        }
        
        final Button firstButton = createButton(firstText, 8, ButtonKind.AFFIRMATION, buttonPanel, options);
        // In the alternate style the second button is marked AFFIRMATION_DANGEROUS, matching the
        // WARNING icon chosen in the constructor.
        final Button secondButton = createButton(secondText, 4, useAlternateStyle ? ButtonKind.AFFIRMATION_DANGEROUS : ButtonKind.AFFIRMATION, buttonPanel, options);
        // The cancel button gets null instead of options, so it is not registered with options the
        // way the two choice buttons are.
        createButton(thirdText, -1, ButtonKind.CANCEL, buttonPanel, null);
        
        // The returned button is firstButton when defaultIsFirst is set and secondButton
        // otherwise; the cancel button is never returned.
        return defaultIsFirst ? firstButton : secondButton;
    }
    
    @Override
    protected void close(int result) {
        // The checkbox state is saved before the superclass closes, so it can be read from
        // checkBoxSelected afterwards.
        if (checkBox != null) {
            checkBoxSelected = checkBox.getSelection();
        }
        super.close(result);
    }
}
