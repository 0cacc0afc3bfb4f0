/*
 * Base class for one wizard step, holding its title and its wizard. Subclasses supply a step id
 * and build the page's control; the other hooks default to doing nothing or returning null.
 * goForward and goBack wrap the wizard's goNext and finish calls in runnables and pass them
 * through runGuarded. By default runGuarded runs them at once, and subclasses can override it to
 * wrap navigation.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public abstract class WizardPage {

    final WizardPanel wizard;
    private final String title;

    public abstract String getStepId();

    public abstract Control createControl(Composite parent);

    protected WizardPage(@NotNull String title, @NotNull WizardPanel wizard) {
        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (wizard == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.wizard = wizard;
        this.title = title;
        wizard.removeStep(this);
    }

    @NotNull
    protected final WizardPanel getWizard() {
        return this.wizard;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public Control createHeader() {
        return null;
    }

    /**
     * Resets the wizard's message and header title to null.
     */
    public void resetState() {
        this.wizard.showMessage((String)null, true);
        this.wizard.setHeaderTitle((String)null);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void goForward() {
        this.runGuarded(new ForwardNavigator(this));
    }

    public void goBack() {
        this.runGuarded(new BackNavigator(this));
    }

    protected void runGuarded(@NotNull Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        runnable.run();
    }

    public void onActivate() {
    }

    public void onComplete() {
    }

}
