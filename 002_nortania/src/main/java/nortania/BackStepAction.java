/*
 * Action bound to a wizard panel; running it calls the panel's forwardCurrentPage, which hands off
 * to the current page's goForward.
 */
package nortania;

class BackStepAction extends ActionBase {
    final WizardPanel owner;

    BackStepAction(WizardPanel wizardPanel) {
        owner = wizardPanel;
    }

    @Override
    protected void run() {
        WizardPanel wizardPanel = owner;
        wizardPanel.forwardCurrentPage();
    }
}
