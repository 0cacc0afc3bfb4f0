/*
 * Question dialog that asks the user to confirm non-commercial use before continuing. The
 * constructor creates the OK action disabled. createMessageControl builds one column of bold
 * headings and wrapped paragraphs, ending in a checkbox whose NonCommercialCheckListener turns the
 * OK action on and off. createActionButton adds OK, bound to that action, and Cancel.
 * SynchronizePage shows this dialog with a ContinueAction that runs when OK is chosen.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;

final class NonCommercialLicensePage extends MessageDialog {
    final ResultAction confirmedOption;

    public NonCommercialLicensePage(@NotNull ShellProvider context) {
        super(67680, QUESTION, "Non-Commercial License", "Is your use non-commercial?", null, context);
        // The same action object later backs the OK button, so enabling it here also enables that
        // button.
        this.confirmedOption = new ResultAction(this, Messages2.getOkText(), 2);
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            // OK starts disabled, so the dialog cannot be confirmed until the checkbox has been
            // ticked at least once.
            this.confirmedOption.setEnabledFlag(false);
        }
    }

    @Override
    protected Button createActionButton(@NotNull ButtonPanel buttonPanel, @NotNull MnemonicAssigner mnemonicAssigner) {
        if (buttonPanel == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else if (mnemonicAssigner == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 1));
        } else {
            // The OK button is built from confirmedOption rather than from plain text, which lets
            // the checkbox listener enable or disable it later.
            this.createButton(this.confirmedOption, ButtonKind.AFFIRMATION, buttonPanel, null);
            // Only the Cancel button is returned to the caller; the OK button is just created.
            return this.createButton(Messages2.getCancelText(), -1, ButtonKind.CANCEL, buttonPanel, null);
        }
    }

    @Override
    protected Control createMessageControl(Composite parent) {
        // Rows alternate between a fixed row holding one control in column 0 and a spacer row.
        // Char-width sized spacers follow headings and paragraphs inside a section, and
        // char-height sized spacers come before the next section.
        Composite warningPanel = WidgetFactory.createPanel(parent);
        TableGridLayout messageLayout = TableGridLayout.create(warningPanel);
        messageLayout.addFillColumn();
        // vSpacer is reused for each heading or paragraph control just before that control is
        // placed.
        Control vSpacer = createHeading(this.getMessage(), warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharWidth();
        vSpacer = createParagraph("A use (or purpose) is non-commercial only if it is in no manner primarily intended for or directed toward commercial advantage or private monetary compensation.", warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharHeight();
        vSpacer = createHeading("When does non-commercial use NOT apply?", warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharWidth();
        // The product name is read from AppPaths every time the dialog content is built.
        vSpacer = createParagraph("Running " + AppPaths.getProductName() + " for 'non-commercial use only' is NOT PERMITTED, if your use is in some sense commercial. Examples of COMMERCIAL uses are:", warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharWidth();
        vSpacer = createParagraph("- you are using " + AppPaths.getProductName() + " to work on your company's projects (no matter whether you are working on open-source projects as well),", warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharWidth();
        vSpacer = createParagraph("- you are a student and you are using " + AppPaths.getProductName() + " for your work as a freelancer,", warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharWidth();
        vSpacer = createParagraph("- you are using " + AppPaths.getProductName() + " in your spare time to manage the website source code of your local football club and you are getting paid for that.", warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharWidth();
        vSpacer = createParagraph("In such cases you will need a commercial license.", warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharHeight();
        vSpacer = createHeading("Not sure?", warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharWidth();
        // The support contact also comes from AppPaths, so the text follows that setting.
        vSpacer = createParagraph("Contact " + AppPaths.getSupportContact() + " and explain your intended use in detail, then we may confirm whether a non-commercial license applies.", warningPanel);
        messageLayout.placeControl(vSpacer, messageLayout.addFixedRow(), 0);
        messageLayout.addRowSizedByCharHeight();
        // The listener is attached before placement, so each toggle of the box updates
        // confirmedOption at once.
        CheckboxField checkField = new CheckboxField("I confirm solely non-commercial use", warningPanel);
        checkField.addListener(new NonCommercialCheckListener(this, checkField));
        messageLayout.placeWrapper(checkField, messageLayout.addFixedRow(), 0);
        // A separate auto-assigning root used only for the checkbox, independent of the buttons'
        // MnemonicAssigner.
        MnemonicAssigner mnemonicHelper = MnemonicAssigner.createAutoRoot();
        checkField.accept(mnemonicHelper);
        return warningPanel;
    }

    private static Control createHeading(String text, Composite parent) {
        // Headings use the bold font and get no wrap width, so they stay on one line.
        return ControlFactory.createSimpleLabel(text, QSwt.getResources().getBoldFont(), parent);
    }

    private static Control createParagraph(String text, Composite parent) {
        // Paragraphs wrap at 400 times the parent's DPI factor; for example, a factor of 2 gives a
        // width of 800.
        return ControlFactory.createLabel(text, QSwt.getResources().getSystemFont(), 400 * GuiUtils.getDpiFactor(parent), parent);
    }

}
