/*
 * An action that, when run, calls its dialog's onAction.
 */
package nortania;

class PrimaryAction extends ActionBase {
    final ButtonDialog owner;

    PrimaryAction(ButtonDialog r) {
        owner = r;
    }

    @Override
    protected void run() {
        owner.onAction();
    }
}
