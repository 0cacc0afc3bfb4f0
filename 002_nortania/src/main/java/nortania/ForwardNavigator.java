/*
 * Runnable used by WizardPage.goForward that tells the page's wizard to go to the next step.
 */
package nortania;

class ForwardNavigator implements Runnable {

    final WizardPage page;

    ForwardNavigator(WizardPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.wizard.goNext();
    }

}
