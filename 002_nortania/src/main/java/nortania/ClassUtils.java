package nortania;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utilities for locating the code source and the resources of Java classes.
 *
 */
public class ClassUtils {

    /**
     * Find out which .class directory or .jar file a class originated from.
     * Returns null if the code source is not a file URL.
     * 
     * @param c
     *            Input class
     * @return File the class is found in
     */
    public static File getCodeFile(Class c) {
        Logging.getLogger("q.classUtils").debug("class = " + c);
        URL url = c.getProtectionDomain().getCodeSource().getLocation();
        Logging.getLogger("q.classUtils").debug("url = " + url);
        try {
            if (!Comparisons.equal(url.getProtocol(), "file")) {
                return null;
            }
            String f = URLDecoder.decode(url.getFile(), "UTF-8");
            File file = new File(f);
            Logging.getLogger("q.classUtils").debug("file = " + file);
            return file;
        } catch (UnsupportedEncodingException ignore) {
            Assertions.error(ignore);
        }
        return null;
    }

    /**
     * Compute the slash-separated path of a resource in the package of the
     * given class.
     * 
     * @param klass
     * @param resourceName
     * @return String with full path name
     */
    public static String getResourcePath(Class klass, String resourceName) {
        final Package klassPackage = klass.getPackage();
        // Translate the package into a relative path
        final String packageName = klassPackage.getName();
        final StringBuilder pathBuilder = new StringBuilder(packageName.length() + 1 + resourceName.length());
        pathBuilder.append(packageName);
        StringUtils.replaceChar(pathBuilder, '.', '/');
        pathBuilder.append('/');
        pathBuilder.append(resourceName);
        return pathBuilder.toString();
    }

    /**
     * Load a resource bundle from the package of the given class.
     * 
     * @param container
     * @param resourceName
     * @return ResourceBundle for resourceName
     */
    public static ResourceBundle getBundle(Class container, String resourceName) {
        String resourcePath = getResourcePath(container, resourceName);
        try {
            return ResourceBundle.getBundle(resourcePath);
        } catch (MissingResourceException e) {
            Logging.getLogger("q.classUtils").error("Could not load resource " + resourcePath);
            throw e;
        }
    }

    /**
     * Return a URL for a resource inside the jar file of the given class,
     * falling back to the class's own resource lookup if that cannot be
     * opened.
     * 
     * @param callingClass
     *            any class in the current jar file or dir
     * @param resourceName
     *            absolute resource name, starting with "/"
     * @return
     */
    public static URL getResourceUrl(Class callingClass, String resourceName) {
        Assertions.check(resourceName.startsWith("/"));
        URL url = callingClass.getProtectionDomain().getCodeSource().getLocation();
        try {
            URL enclosedUrl = new URL("jar:" + url + "!" + resourceName);
            enclosedUrl.openStream().close();
            return enclosedUrl;
        } catch (IOException ignore) {
            return callingClass.getResource(resourceName);
        }
    }

}
