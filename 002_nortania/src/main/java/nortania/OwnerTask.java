/*
 * Action that disables itself first and then has its owner dialog prepare its shell.
 */
package nortania;

class OwnerTask extends ActionBase {
    final AbortableDialog owner;

    OwnerTask(AbortableDialog owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    protected void run() {
        setEnabledFlag(false);
        owner.prepareShell();
    }
}
