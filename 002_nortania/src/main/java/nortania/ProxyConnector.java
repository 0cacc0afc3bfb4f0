/*
 * Opens URL connections and streams that follow the stored proxy settings, and asks the user what
 * to do when a connection fails. openStream loops: each pass calls openConfiguredConnection, which
 * picks a direct, auto-detected or fixed HTTP proxy route and applies the timeouts, and then opens
 * the stream. A failure goes to promptRetry, which shows ProxyAuthDialog only for socket-level
 * errors; Retry starts another pass, Cancel raises CancelledException4, and any other error is
 * rethrown. The same ProxySettings and ProxyCredentials objects reach the dialog and its settings
 * page, so the next pass reads whatever was stored in them meanwhile.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import com.miratra.sync.gui.QSwt;

/**
 * Provides proxy handling for HTTP access.
***/
public final class ProxyConnector {
    //opening a stream with proxy support ------------------------------------
    public static InputStream openStream( final String title,
                                          final URL url,
                                          final ProxySettings settings,
                                          final ProxyCredentials credentials,
                                          final ShellProvider owner ) throws IOException, CancelledException4 {
        if( title == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) ); //$NON-NLS-1$
        }
        if( url == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) ); //$NON-NLS-1$
        }
        if( settings == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) ); //$NON-NLS-1$
        }
        if( credentials == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "3" ) ); //$NON-NLS-1$
        }
        if( owner == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "4" ) ); //$NON-NLS-1$
        }
        QSwt.checkNotSwtThread();
        // Runs until a stream opens or an exception leaves the method; each pass builds a new
        // connection, so settings changed through the dialog take effect on the retry.
        while( true ) {
            final URLConnection connection = openConfiguredConnection( url,
                                                                       CONNECT_TIMEOUT,
                                                                       READ_TIMEOUT,
                                                                       settings,
                                                                       credentials );
            InputStream input;
            try {
                // Only IOException is caught here; a runtime failure while opening the stream
                // propagates without a retry prompt.
                input = FileUtils.openInputStream( connection );
            } catch( final IOException cnfe ) {
                String message = "Could not connect to "; //NON-NLS
                message += url.getProtocol() + "://" + url.getHost() + "."; //NON-NLS
                log.warn( message, cnfe );
                // The arguments shift meaning here: this message becomes promptRetry's title and
                // the caller's title becomes its windowTitle. True means the dialog was confirmed
                // and the loop tries again.
                if( promptRetry( cnfe, message, title, settings, credentials, owner ) ) {
                    continue;
                }
                // Reached when promptRetry returns false, i.e. for errors isConnectionError
                // rejects; the original exception is rethrown unchanged.
                throw cnfe;
            }
            if( input == null ) {
                throw new IllegalStateException( String.format( "@NotNull method must not return null" ) ); //$NON-NLS-1$
            }
            return input;
        }
    }

    //opening a URL connection with proxy support ----------------------------
    public static URLConnection openConnection( final URL url,
                                                final ProxySettings settings,
                                                final ProxyCredentials credentials ) throws IOException {
        if( url == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) ); //$NON-NLS-1$
        }
        if( settings == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) ); //$NON-NLS-1$
        }
        if( credentials == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) ); //$NON-NLS-1$
        }
        // Same routing and default timeouts as one pass of openStream, but the connection comes
        // back without being opened and failures are not prompted for.
        final URLConnection result = openConfiguredConnection( url,
                                                               CONNECT_TIMEOUT,
                                                               READ_TIMEOUT,
                                                               settings,
                                                               credentials );
        if( result == null ) {
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) ); //$NON-NLS-1$
        }
        return result;
    }

    //opening a URL connection with timeouts and proxy support ---------------
    public static URLConnection openConfiguredConnection( final URL url,
                                                          final int connectTimeout,
                                                          final int readTimeout,
                                                          final ProxySettings settings,
                                                          final ProxyCredentials credentials ) throws IOException {
        if( url == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) ); //$NON-NLS-1$
        }
        if( settings == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "3" ) ); //$NON-NLS-1$
        }
        if( credentials == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "4" ) ); //$NON-NLS-1$
        }
        // Route selection: file URLs open directly; when any proxy is configured, hosts listed in
        // http.nonProxyHosts open directly too; otherwise auto-detection wins over a fixed host,
        // and with neither set the connection is direct.
        URLConnection connection;
        final String proxyHost = settings.getHost();
        final int proxyPort = settings.getPort();
        final String proxyUser = settings.getUser();
        // With autoDetect=false and host=null, noSetting is true and the nonProxyHosts lookup is
        // skipped, since the later branches open a direct connection anyway.
        final boolean noSetting = !settings.isAutoDetect() && proxyHost == null;
        if( ( !noSetting && isNonProxyHost( url.getHost() ) ) || "file".equals( url.getProtocol() ) ) { //$NON-NLS-1$
            log.debug( url.toString() + " ignored for proxy handling" ); //$NON-NLS-1$
            connection = url.openConnection();
        } else {
            // Auto-detect takes precedence, so a stored host and user are ignored and no
            // Authenticator is installed while it is on.
            if( settings.isAutoDetect() ) {
                log.debug( "auto-detecting proxy for " + url.toString() ); //NON-NLS
                List proxies;
                try {
                    // Uses the JVM-wide default ProxySelector; url.toURI fails for URLs that are
                    // not valid URIs, such as one with an unescaped space, and both failure kinds
                    // become an IOException that keeps the cause.
                    proxies = ProxySelector.getDefault().select( url.toURI() );
                } catch( final IllegalArgumentException iae ) {
                    throw new IOException( "Could not convert URL " + url + " to URI", iae ); //$NON-NLS-1$ //$NON-NLS-2$
                } catch( final URISyntaxException use ) {
                    throw new IOException( "Could not convert URL " + url + " to URI", use ); //$NON-NLS-1$ //$NON-NLS-2$
                }
                connection = null;
                for( final Iterator iterator = proxies.iterator(); iterator.hasNext(); ) {
                    final Proxy proxy = ( Proxy )iterator.next();
                    final SocketAddress address = proxy.address();
                    // A null address marks a direct route such as Proxy.NO_PROXY; the connection
                    // is still opened through that Proxy object.
                    if( address == null ) {
                        log.debug( " no proxy" ); //$NON-NLS-1$
                    } else {
                        log.info( "using auto-detected proxy at " + address + " for " + url.toString() ); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    try {
                        // The first proxy whose openConnection succeeds is used and the rest are
                        // skipped; an empty list leaves connection null and leads to the
                        // IOException below. openConnection normally only creates the object, so
                        // an unreachable proxy usually fails later, in openStream.
                        connection = url.openConnection( proxy );
                        break;
                    } catch( final IOException ioe ) {
                        log.warn( " problem connecting to proxy " + proxy.toString(), ioe ); //$NON-NLS-1$
                    }
                }
                if( connection == null ) {
                    throw new IOException( "Could not auto-detect a proxy to " + url.toString() + "." ); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else if( proxyHost != null ) {
                // Authenticator.setDefault replaces the authenticator for the whole JVM, so this
                // user and password answer later authentication requests from any code until
                // replaced; a later call without a user leaves it installed. getPassword may throw
                // ProxyAuthException before any connection is made.
                if( proxyUser != null ) {
                    final String password = credentials.getPassword();
                    Authenticator.setDefault( new ProxyAuthenticator( proxyUser, password ) );
                }
                // The fixed proxy is treated as HTTP; InetSocketAddress tries to resolve the host
                // name when it is built, e.g. for "proxy" and port 3128.
                connection = url.openConnection( new Proxy( Proxy.Type.HTTP, new InetSocketAddress( proxyHost, proxyPort ) ) );
            } else {
                connection = url.openConnection();
            }
        }
        // Applied on every route, file URLs included; URLConnection reads both values as
        // milliseconds and treats zero as no limit.
        connection.setConnectTimeout( connectTimeout );
        connection.setReadTimeout( readTimeout );
        return connection;
    }

    //handling situations resulting from wrong proxy settings ----------------
    public static boolean promptRetry( final IOException cnfe,
                                       final String title,
                                       final String windowTitle,
                                       final ProxySettings settings,
                                       final ProxyCredentials credentials,
                                       final ShellProvider owner ) throws CancelledException4 {
        if( cnfe == null ) {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) ); //$NON-NLS-1$
        }
        if( title == null ) {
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
        QSwt.checkNotSwtThread();
        // Only socket-level failures get the dialog; for anything else false tells openStream to
        // rethrow without asking.
        if( !isConnectionError( cnfe ) ) {
            return false;
        }
        // With host "proxy", port 3128 and a refused connection the text is "Tried to connect
        // using the proxy server proxy, port 3128.\nDetails: Connection refused". The host line
        // appears whenever a host is stored, even while auto-detect is on; without a host only the
        // Details line remains, and a null exception message is appended as "null".
        final StringBuilder message = new StringBuilder();
        final String hostName = settings.getHost();
        if( hostName != null ) {
            message.append( "Tried to connect using the proxy server " ); //NON-NLS
            message.append( hostName );
            message.append( ", port " ); //NON-NLS
            message.append( settings.getPort() );
            message.append( ".\n" ); //NON-NLS
        }
        message.append( "Details: " ); //NON-NLS
        message.append( cnfe.getMessage() ); //NON-NLS
        final ProxyAuthTask task = new ProxyAuthTask( title, message, windowTitle, settings, credentials, owner );
        // A dialog closed without confirming becomes CancelledException4 rather than a false
        // return, so callers cannot mistake it for a non-connection error.
        if( !task.wasConfirmed() ) {
            throw new CancelledException4();
        }
        return true;
    }

    /**
     * Reads http.nonProxyHosts through SystemProperties and splits it on "|", trimming each token:
     * " localhost | *.lan" yields "localhost" and "*.lan", each tested with GlobMatcher against
     * the host. StringTokenizer skips the empty tokens between doubled separators, and an unset
     * property or a null host name gives false.
     */
    private static boolean isNonProxyHost( final String hostName ) {
        final String hostPatterns = SystemProperties.getProperty( "http.nonProxyHosts" );
        if( hostPatterns != null && hostName != null ) {
            final StringTokenizer tokenizer = new StringTokenizer( hostPatterns, "|" ); //NON-NLS
            while( tokenizer.hasMoreTokens() ) {
                final String token = tokenizer.nextToken().trim();
                if( new GlobMatcher( token ).matches( hostName ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only these four exception types count; other IOExceptions, including ProxyAuthException,
     * return false and skip the dialog.
     */
    private static boolean isConnectionError( final Exception e ) {
        return e instanceof ConnectException || e instanceof SocketTimeoutException ||
               e instanceof SocketException || e instanceof UnknownHostException;
    }

    private static final LeveledLog log = Logging.getLogger( "q.proxy" );
    /**
     * Static final, so the setting is read once when the class loads; getPrefixedInt receives 0,
     * Integer.MAX_VALUE and 10000 for "proxy.timeout.connect".
     */
    public static final int CONNECT_TIMEOUT = SystemProperties.getPrefixedInt( "proxy.timeout.connect", 0, Integer.MAX_VALUE, 10000 );
    /**
     * Read once like CONNECT_TIMEOUT, from "proxy.timeout.read" with 60000 passed in;
     * openConfiguredConnection callers may pass other values.
     */
    public static final int READ_TIMEOUT = SystemProperties.getPrefixedInt( "proxy.timeout.read", 0, Integer.MAX_VALUE, 60000 );
}
