/*
 * TaskQueue bound to one WizardStep. It sends result messages to the wizard's header only while
 * the step is enabled in the wizard. It calls the step's onValidated after each item that
 * processes without throwing, and skips any item the step refuses through canProceed.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

class WizardStepRunner extends TaskQueue {
    final WizardPanel owner;
    final WizardStep step;

    WizardStepRunner(WizardStep wizardStep, Shell shell, WizardPanel wizardPanel) {
        super(shell);
        step = wizardStep;
        owner = wizardPanel;
    }

    @Override
    protected void reportResult(String text, boolean severe) {
        if (step.getWizard().containsStep(step)) {
            owner.showMessage(text, severe);
        }
    }

    @Override
    protected void processItem(EditorBase editor) throws AbortException {
        super.processItem(editor);
        step.onValidated();
    }

    @Override
    protected boolean isItemEnabled(EditorBase editor) {
        return super.isItemEnabled(editor) && step.canProceed(editor);
    }
}
