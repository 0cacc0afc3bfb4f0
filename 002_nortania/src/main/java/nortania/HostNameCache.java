package nortania;

import java.net.InetAddress;

/**
 * Caches the local host name; falls back to "localhost" if it cannot be resolved.
 */
public class HostNameCache {

    public static String getHostName2() {
        if( hostName == null ) {
            try {
                hostName = InetAddress.getLocalHost().getHostName();
            }
            catch( Exception actualException ) {
                Logging.getLogger( "q.net" ).warn( actualException.getMessage(), actualException );
                hostName = "localhost";
            }
        }
        return hostName;
    }

    private static String hostName;

}
