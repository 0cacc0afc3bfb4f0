/*
 * Credentials that never prompt and are never cancelled, report an empty password and run a
 * performer at once on the calling thread with no authentication step; ProxyCredentials.NONE holds
 * one shared instance.
 */
package nortania;

final class NullProxyCredentials
    implements ProxyCredentials {
    public boolean canPrompt() {
        return false;
    }

    public String getPassword() {
        final String result = ""; //$NON-NLS-1$
        if( result == null ) {
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) ); //$NON-NLS-1$
        }
        return result;
    }

    public void runAuthenticated( final String title, final Runnable performer ) {
        if( performer == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) ); //$NON-NLS-1$
        }
        performer.run();
    }

    public boolean isCancelled() {
        return false;
    }
}
