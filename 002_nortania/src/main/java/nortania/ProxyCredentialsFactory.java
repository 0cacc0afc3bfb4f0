/*
 * Builds a ProxyCredentials bound to the given ShellProvider context.
 */
package nortania;

public interface ProxyCredentialsFactory {
    public ProxyCredentials createCredentials( ShellProvider context );
}
