/*
 * Gives a dialog a two-button bar. An affirmation button is bound to a PrimaryAction named with
 * the OK text and becomes the default button. A cancel button is bound to a ResultAction that
 * carries -1. The primary action calls onAction, which closes with result 2 unless it is
 * overridden.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

public abstract class ButtonDialog extends LayoutDialog {
    private ActionBase primaryAction;
    private ActionBase secondaryAction;

    protected ButtonDialog(final int flags, @NotNull final ShellProvider parentShell) {
        super(flags, parentShell);
    }

    @Override
    protected void addButtons(@NotNull final ButtonPanel buttonPanel) {
        final Button primary = buttonPanel.addButton(getLogger(), ButtonKind.AFFIRMATION);
        buttonPanel.addButton(prepareShell(), ButtonKind.CANCEL);

        setDefaultButton(primary);
    }

    /**
     * The action is built on the first call and reused after that, so addButtons and
     * setPrimaryEnabled act on the same action object.
     */
    protected final ActionBase getLogger() {
        if (primaryAction == null) {
            primaryAction = new PrimaryAction(this);
            primaryAction.setName(Messages2.getOkText());
        }

        return primaryAction;
    }

    protected final ActionBase prepareShell() {
        if (secondaryAction == null) {
            secondaryAction = new ResultAction(this, Messages2.getCancelText(), -1);
        }

        return secondaryAction;
    }

    protected void onAction() {
        close(2);
    }
}
