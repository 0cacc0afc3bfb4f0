/*
 * Writes diagnostic text to a LeveledLog at a caller-chosen Severity: system properties,
 * environment variables, and the class-path URLs of each class loader up the parent chain.
 * Properties and environment are first turned into sorted lines, with keys padded to equal width
 * and values Java-quoted, then logged one line at a time.
 */
package nortania;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class DiagnosticsDumper {

    public static void dumpAll( @Nls @Nullable String title, LeveledLog log,
        Severity severity ) {
        // The title goes out at info level whatever severity is passed in.
        if( title != null ) {
            log.info( title );
        }
        dumpProperties( log, severity );
        severity.log( log, "Environment variables:" );
        dumpEnvironment( log, severity );
        dumpClassLoader( DiagnosticsDumper.class.getClassLoader(), log, severity );
    }

    public static void dumpProperties( LeveledLog log, Severity severity ) {
        dumpLines( getSystemProperties(), log, severity );
    }

    public static void dumpEnvironment( LeveledLog log, Severity severity ) {
        dumpLines( formatEntries( System.getenv() ), log, severity );
    }

    public static void dumpClassLoader( @Nullable ClassLoader classLoader, LeveledLog log,
        Severity severity ) {
        if( classLoader == null ) {
            return ;
        }
        severity.log( log, "class loader: " + classLoader.getClass().getName() );
        dumpLoaderUrls( classLoader, log, severity );
    }

    private static void dumpLoaderUrls( ClassLoader loader, LeveledLog log,
        Severity severity ) {
        // Only URLClassLoader exposes its URLs; for other loaders just the class name is printed,
        // but their parents are still walked below.
        if( loader instanceof URLClassLoader ) {
            URL[] urls = ( ( URLClassLoader )loader ).getURLs();
            for( int i = 0;
                i < urls.length;
                i++ ) {
                final URL url = urls[i];
                if( Comparisons.equal( url.getProtocol(), "file" ) ) {
                    try {
                        // File URLs are percent-decoded so paths show spaces and other characters
                        // literally. On Windows a leading slash is dropped and slashes become
                        // backslashes, so /C:/lib/a.jar prints as C:\lib\a.jar.
                        String file = URLDecoder.decode( url.getFile(), "UTF-8" );
                        if( Platform.isWindows() ) {
                            if( file.startsWith( "/" ) ) {
                                file = file.substring( 1 );
                            }
                            file = file.replace( '/', '\\' );
                        }
                        severity.log( log, "  " + file );
                        // continue skips the raw-URL line below; if decoding fails, an error is
                        // logged and control falls through to print the URL in external form.
                        continue;
                    }
                    catch( UnsupportedEncodingException ej ) {
                        Severity.ERROR.log( log, "could not decode file for " + url.toExternalForm() );
                    }
                }
                severity.log( log, "  " + url.toExternalForm() );
            }

        }
        // The recursion stops at the top of the chain, where getParent returns null.
        ClassLoader parent = loader.getParent();
        if( parent != null ) {
            severity.log( log, "parent class loader: " + parent.getClass().getName() );
            dumpLoaderUrls( parent, log, severity );
        }
    }

    private static void dumpLines( List lines, LeveledLog log,
        Severity severity ) {
        for( Iterator iter = lines.iterator(); iter.hasNext(); ) {
            String msg = ( String )iter.next();
            severity.log( log, msg );
        }
    }

    public static List getSystemProperties() {
        return formatEntries( System.getProperties() );
    }

    /**
     * Two passes: the first collects the keys and the longest key length, and the second builds
     * one line per sorted key.
     */
    private static List formatEntries( Map map ) {
        int maxKey = 0;
        List keys = new ArrayList();
        for( Iterator iter = map.keySet().iterator(); iter.hasNext(); ) {
            String key = ( String )iter.next();
            keys.add( key );
            maxKey = Math.max( maxKey, key.length() );
        }

        Collections.sort( keys );
        final List result = new ArrayList( keys.size() );
        final StringBuffer buffer = new StringBuffer();
        for( Iterator iter = keys.iterator(); iter.hasNext(); ) {
            String key = ( String )iter.next();
            String value = ( String )map.get( key );
            // The shared buffer is reset and refilled for each line; for example, keys a and abc
            // give lines starting "a  : " and "abc: ".
            padTo( key, maxKey, buffer );
            buffer.append( ": " );
            buffer.append( StringEscapes.quoteJava( value ) );
            result.add( buffer.toString() );
        }

        return result;
    }

    /**
     * Clears the buffer, then writes the key right-padded with spaces to maxKey characters; a key
     * is never cut short.
     */
    private static void padTo( String key, int maxKey, StringBuffer buffer ) {
        buffer.setLength( 0 );
        buffer.append( key );
        while( buffer.length() < maxKey ) {
            buffer.append( ' ' );
        }
    }

}
