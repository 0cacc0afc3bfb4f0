package bootloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The system class loader that QBootLoader needs on Java 9 and later: a URLClassLoader over the class path,
 * so that the jars it adds are seen by the classes it loads. Named with -Djava.system.class.loader.
 */
public class BootClassLoader extends URLClassLoader {
    static {
        registerAsParallelCapable();
    }

    public BootClassLoader(ClassLoader parent) throws MalformedURLException {
        super(classPath(), parent.getParent());
    }

    private static URL[] classPath() throws MalformedURLException {
        String[] entries = System.getProperty("java.class.path", "").split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        for (int i = 0; i < entries.length; i++) {
            urls[i] = new File(entries[i]).toURI().toURL();
        }
        return urls;
    }
}
