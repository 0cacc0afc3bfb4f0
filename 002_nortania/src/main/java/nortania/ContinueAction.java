/*
 * Result handler for the non-commercial confirmation dialog. On OK it hands null license data to
 * the page's saveLicense.
 */
package nortania;

class ContinueAction extends ResultHandler {
    final SynchronizePage page;

    ContinueAction(SynchronizePage page) {
        this.page = page;
    }

    @Override
    protected void onOk() {
        this.page.saveLicense(null);
    }

}
