/*
 * Action bound to a wizard panel; running it calls finishCurrentPage, which hands off to the
 * current page's goBack.
 */
package nortania;

class FinishStepAction extends ActionBase {
    final WizardPanel owner;

    FinishStepAction(WizardPanel wizardPanel) {
        owner = wizardPanel;
    }

    @Override
    protected void run() {
        WizardPanel wizardPanel = owner;
        wizardPanel.finishCurrentPage();
    }
}
