/*
 * Wizard page that owns a TaskQueue (a WizardStepRunner) and ties its processing to the page
 * lifecycle. Notifications are enabled when the page is reset for display and disabled when it is
 * hidden. The completed and finishPending flags coordinate activation with showing. If onShow
 * comes after onActivate, processAll runs at once; otherwise it is deferred until onActivate.
 * onComplete clears both flags, so a later show waits for a new activation.
 */
package nortania;

public abstract class WizardStep extends WizardPage {
    private final TaskQueue stepRunner;
    /**
     * Set by onActivate after the runner has been refreshed and cleared by onComplete.
     */
    private boolean completed;
    /**
     * Records that onShow came before activation, so onActivate must run processAll.
     */
    private boolean finishPending;

    protected WizardStep(String title, WizardPanel wizard) {
        super(title, wizard);

        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (wizard == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        stepRunner = new WizardStepRunner(this, wizard.getShell(), wizard);
    }

    public EditorActionRunner getContext() {
        EditorActionRunner registrar = stepRunner.getRegistrar();

        if (registrar == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return registrar;
    }

    @Override
    public void onActivate() {
        super.onActivate();
        stepRunner.refresh();
        completed = true;

        if (finishPending) {
            stepRunner.processAll();
        }

    }

    @Override
    public void resetState() {
        stepRunner.setNotifyEnabled(true);
    }

    @Override
    public void onShow() {
        super.onShow();

        if (completed) {
            stepRunner.processAll();
        } else {
            finishPending = true;
        }

        // Validation runs with no message text, and the wizard's header title is then cleared.
        validate();
        WizardPanel wizard = getWizard();
        wizard.setHeaderTitle((String) null);
    }

    @Override
    public void onHide() {
        stepRunner.setNotifyEnabled(false);
        super.onHide();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        completed = false;
        finishPending = false;
    }

    /**
     * By default every editor may proceed. WizardStepRunner combines this with its own enabled
     * check.
     */
    protected boolean canProceed(EditorBase editor) {
        return true;
    }

    /**
     * Hook that the runner calls after each item it processes without throwing.
     */
    protected void onValidated() {
    }

    protected final boolean validate() {
        String noMessage = null;
        boolean validated = validateMessage(noMessage);
        return validated;
    }

    protected final boolean validateMessage(String text) {
        // Returns the result of the runner's runWithMessage; validate passes null text.
        return stepRunner.runWithMessage(text);
    }
}
