/*
 * Builds a row of four action buttons and keeps the actions' enabled states and the shell's
 * default button in line with four flags. Each setter changes one flag and, only when its value
 * actually changes, recomputes all four actions and then the default button. The buttons exist
 * only after createControl, so it must run before any setter changes a flag; otherwise
 * updateDefaultButton dereferences a null button.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class DefaultButtonController {

    private final ActionBase firstAction;
    private final ActionBase secondAction;
    private final ActionBase thirdAction;
    private final ActionBase fourthAction;
    private boolean firstEnabled = true;
    private boolean secondEnabled = true;
    private boolean thirdEnabled = true;
    private boolean fourthEnabled = true;
    /**
     * Button of secondAction, set by createControl.
     */
    private Button firstButton;
    /**
     * Button of thirdAction, set by createControl.
     */
    private Button secondButton;

    public DefaultButtonController(@NotNull ActionBase firstAction, @NotNull ActionBase secondAction, @NotNull ActionBase thirdAction, @NotNull ActionBase fourthAction) {
        if (firstAction == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (secondAction == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (thirdAction == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (fourthAction == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
    }

    @NotNull
    public ActionBase getFourthAction() {
        ActionBase fourthAction = this.fourthAction;
        if (fourthAction == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return fourthAction;
    }

    public void setFirstEnabled(boolean flag) {
        if (this.firstEnabled == flag) {
            return;
        }
        this.firstEnabled = flag;
        this.updateActions();
    }

    public void setSecondEnabled(boolean flag) {
        if (this.secondEnabled == flag) {
            return;
        }
        this.secondEnabled = flag;
        this.updateActions();
    }

    public void setThirdEnabled(boolean flag) {
        if (this.thirdEnabled == flag) {
            return;
        }
        this.thirdEnabled = flag;
        this.updateActions();
    }

    public void setFourthEnabled(boolean flag) {
        if (this.fourthEnabled == flag) {
            return;
        }
        this.fourthEnabled = flag;
        this.updateActions();
    }

    /**
     * Returns thirdAction's button if that action is enabled, else secondAction's button if that
     * one is, else null. Once updateActions has run, the two are enabled only for opposite values
     * of thirdEnabled, so at most one of them qualifies.
     */
    public Button getActiveButton() {
        if (this.thirdAction.isEnabled()) {
            return this.secondButton;
        }
        if (this.secondAction.isEnabled()) {
            return this.firstButton;
        }
        return null;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        ButtonPanel buttons = new ButtonPanel(parent);
        // The buttons of firstAction and fourthAction are not kept, because only the middle two
        // take part in default-button selection.
        buttons.addButton(this.firstAction, ButtonKind.AFFIRMATION);
        this.firstButton = buttons.addButton(this.secondAction, ButtonKind.AFFIRMATION);
        this.secondButton = buttons.addButton(this.thirdAction, ButtonKind.AFFIRMATION);
        buttons.addButton(this.fourthAction, ButtonKind.CANCEL);
        Control control = buttons.createAlternateControl();
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return control;
    }

    /**
     * Prefers thirdAction's button, then secondAction's; if neither button is enabled, the shell's
     * default button is left as it was.
     */
    public void updateDefaultButton() {
        Shell shell = this.secondButton.getShell();
        if (this.secondButton.isEnabled()) {
            shell.setDefaultButton(this.secondButton);
        } else if (this.firstButton.isEnabled()) {
            shell.setDefaultButton(this.firstButton);
        }
    }

    /**
     * firstEnabled gates every action, and thirdEnabled switches between secondAction and
     * thirdAction. Example: with all four flags true, first, second and fourth are enabled and
     * third is disabled; setThirdEnabled(false) then disables second and enables third.
     * setFourthEnabled(false) disables both second and third, and setFirstEnabled(false) disables
     * all four.
     */
    private void updateActions() {
        this.firstAction.setEnabledFlag(this.firstEnabled & this.secondEnabled);
        this.secondAction.setEnabledFlag(this.firstEnabled & this.fourthEnabled && this.thirdEnabled);
        this.thirdAction.setEnabledFlag(this.firstEnabled & this.fourthEnabled && !this.thirdEnabled);
        this.fourthAction.setEnabledFlag(this.firstEnabled);
        this.updateDefaultButton();
    }
}
