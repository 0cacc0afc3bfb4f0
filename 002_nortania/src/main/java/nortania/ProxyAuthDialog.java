/*
 * Warning dialog shown after a failed connection, offering Cancel, Retry and a button that opens
 * the proxy settings page. The constructor keeps the window title, settings and credentials in
 * package fields, so ProxyDialogAction can read them back from its owner dialog and hand them to
 * ProxySettingsPage. Its fixed heading comes from Messages2.getConnectionFailedTitle(), while the
 * title and caption arguments carry the failure text that ProxyConnector.promptRetry builds.
 */
package nortania;

import org.eclipse.swt.widgets.Button;

final class ProxyAuthDialog extends MessageDialog {
    public ProxyAuthDialog( final String title,
                            final String caption,
                            final String windowTitle,
                            final ProxySettings settings,
                            final ProxyCredentials credentials,
                            final ShellProvider owner ) {
        // Java requires the superclass call first, so the null checks below run only after the
        // base dialog has already received title, caption and owner.
        super( WARNING, Messages2.getConnectionFailedTitle(), title, caption, owner );
        if( title == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) ); //$NON-NLS-1$
        }
        if( caption == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) ); //$NON-NLS-1$
        }
        if( windowTitle == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) ); //$NON-NLS-1$
        }
        if( settings == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "3" ) ); //$NON-NLS-1$
        }
        if( credentials == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "4" ) ); //$NON-NLS-1$
        }
        if( owner == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "5" ) ); //$NON-NLS-1$
        }
        this.windowTitle = windowTitle;
        this.settings = settings;
        this.credentials = credentials;
    }

    /**
     * Adds three buttons in this order: the settings action, labelled with the proxy dialog title
     * plus an ellipsis, then Cancel with code -1, then Retry with code 2, which is the one
     * returned.
     */
    protected Button createActionButton( final ButtonPanel panel, final MnemonicAssigner assigner ) {
        if( panel == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) ); //$NON-NLS-1$
        }
        if( assigner == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) ); //$NON-NLS-1$
        }
        panel.addButton( new ProxyDialogAction( this, Messages2.appendEllipsis( Messages2.getProxyDialogTitle() ) ), ButtonKind.AFFIRMATION );
        createButton( Messages2.getCancelText(), -1, ButtonKind.CANCEL, panel, null );
        return createButton( Messages2.getRetryText(), 2, ButtonKind.AFFIRMATION, panel, null );
    }

    final String windowTitle;
    final ProxySettings settings;
    final ProxyCredentials credentials;
}
