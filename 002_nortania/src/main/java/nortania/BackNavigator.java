/*
 * Runnable used by WizardPage.goBack that asks the page's wizard to finish.
 */
package nortania;

class BackNavigator implements Runnable {

    final WizardPage page;

    BackNavigator(WizardPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.wizard.finish();
    }

}
