/*
 * Supplies the dialog for BlockingResultWaiter: the constructor only stores the arguments, and
 * createDialog turns them into a ProxyAuthDialog whose outcome promptRetry reads through
 * wasConfirmed.
 */
package nortania;

/**
 * Creates the dialog shown after a failed proxy connection.
***/
final class ProxyAuthTask extends BlockingResultWaiter {
    ProxyAuthTask( final String caption,
                   final StringBuilder errorMessage,
                   final String windowTitle,
                   final ProxySettings settings,
                   final ProxyCredentials credentials,
                   final ShellProvider owner ) {
        this.caption = caption;
        this.errorMessage = errorMessage;
        this.windowTitle = windowTitle;
        this.settings = settings;
        this.credentials = credentials;
        this.owner = owner;
    }

    protected BaseDialog2 createDialog() {
        // The message builder is read with toString here, so text appended after this call never
        // reaches the dialog; caption becomes the dialog's title argument.
        final ProxyAuthDialog result = new ProxyAuthDialog( caption, errorMessage.toString(), windowTitle, settings, credentials, owner );
        if( result == null ) {
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) ); //$NON-NLS-1$
        }
        return result;
    }

    final String caption;
    final StringBuilder errorMessage;
    final String windowTitle;
    final ProxySettings settings;
    final ProxyCredentials credentials;
    final ShellProvider owner;
}
