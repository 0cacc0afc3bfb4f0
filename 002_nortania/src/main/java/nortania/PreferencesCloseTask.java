/*
 * Runs after the proxy page's request on OK: it writes the edited settings back, drops the wrapper
 * from the dialog, and then runs the dialog's inherited action.
 */
package nortania;

class PreferencesCloseTask implements Runnable
{
    final PreferencesDialog owner;

    PreferencesCloseTask(final PreferencesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.settings.writeBack();
        this.owner.settings = null;
        this.owner.invokeSuperAction();
    }
}
