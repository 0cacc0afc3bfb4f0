/*
 * Holds one user name and password and hands both out on every authentication request, whatever
 * host or scheme asks; ProxyConnector installs it as the JVM-wide default Authenticator.
 */
package nortania;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Encapsulation for the default authenticator which is used for HTTP/S.
***/
final class ProxyAuthenticator extends Authenticator {
    ProxyAuthenticator( final String userName, final String password ) {
        this.userName = userName;
        this.password = password;
    }

    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication( userName, password.toCharArray() );
    }

    final String userName;
    final String password;
}
