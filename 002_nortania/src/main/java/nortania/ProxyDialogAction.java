/*
 * Button action of ProxyAuthDialog that opens a ProxySettingsPage on the dialog's own window
 * title, settings and credentials, with no result callback.
 */
package nortania;

class ProxyDialogAction extends ActionBase {
    ProxyDialogAction( final ProxyAuthDialog owner, final String text ) {
        super( text );
        this.owner = owner;
    }

    protected void run() {
        final ProxySettingsPage page = new ProxySettingsPage( owner.windowTitle, owner.settings, owner.credentials, owner.getContext() );
        page.show( ResultCallback.NO_CALLBACK );
    }

    final ProxyAuthDialog owner;
}
