/*
 * Dialog whose Controller form edits the shared ProxySettings and ProxyCredentials. createContent
 * builds the form and fills it; onAction verifies the input and then lets the form authenticate
 * before the inherited action runs, so a failed check leaves the dialog as it is.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Dialog which shows proxy settings and which can authenticate the user.
***/
public final class ProxySettingsPage extends ButtonDialog {
    public ProxySettingsPage( final String title,
                              final ProxySettings settings,
                              final ProxyCredentials credentials,
                              final ShellProvider owner ) {
        // The title argument goes only to the Controller; the window caption comes from
        // Messages2.getProxyDialogTitle.
        super( 2160, owner );
        if( settings == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) ); //$NON-NLS-1$
        }
        if( credentials == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) ); //$NON-NLS-1$
        }
        if( owner == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "3" ) ); //$NON-NLS-1$
        }
        this.settings = settings;
        this.credentials = credentials;
        form = new Controller( title, true );
        setTitle( Messages2.getProxyDialogTitle() );
    }

    protected Control createContent( final Composite parent ) {
        if( parent == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) ); //$NON-NLS-1$
        }
        // The control is built before setup fills it from the settings and credentials, and
        // configure then receives the inherited layoutSession.
        final Control content = form.createControl( parent );
        form.setup( settings, credentials );
        form.configure( layoutSession );
        if( content == null ) {
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) ); //$NON-NLS-1$
        }
        return content;
    }

    protected void onAction() {
        try {
            form.verify( settings );
        } catch( ReportableException e ) {
            ErrorReporter.reportError( e, getContext() );
            return;
        }
        // The inherited onAction runs only when authenticate calls this Runnable;
        // ProxySettingsPage.super is how the anonymous class reaches it.
        form.authenticate( credentials,
            new Runnable() {
                public void run() {
                    ProxySettingsPage.super.onAction();
                }
            } );
    }

    private final Controller form;
    private final ProxySettings settings;
    private final ProxyCredentials credentials;
}
