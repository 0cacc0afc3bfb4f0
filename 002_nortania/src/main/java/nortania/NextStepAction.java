/*
 * Action bound to a wizard panel; running it moves the panel to its previous step via goPrevious.
 */
package nortania;

class NextStepAction extends ActionBase {
    final WizardPanel owner;

    NextStepAction(WizardPanel wizardPanel) {
        owner = wizardPanel;
    }

    @Override
    protected void run() {
        owner.goPrevious();
    }
}
