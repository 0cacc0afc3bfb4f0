/*
 * Dialog result handler that ends the process with code 21 when OK is chosen.
 */
package nortania;

class ExitOnCloseTask extends ResultHandler {
    final ShowFailureTask outer;

    ExitOnCloseTask(final ShowFailureTask outer) {
        this.outer = outer;
    }

    @Override
    protected void onOk() {
        System.exit(21);
    }
}
