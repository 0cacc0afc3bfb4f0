/*
 * Lets proxy authentication failures travel as an IOException; ProxyCredentials.getPassword
 * declares it.
 */
package nortania;

import java.io.IOException;

public class ProxyAuthException extends IOException {}
