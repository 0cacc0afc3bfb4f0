/*
 * Starts a product's real main class from this bootloader jar. It can first wait until a local TCP
 * port named by QBOOTLOADER_CHECK_PORT is free. It requires a URLClassLoader system loader and a
 * file-based code source, then reads the product settings, taking system properties before archive
 * properties. It prefers the settings of a deployed build that is newer than the bundled build
 * number and otherwise uses the archive defaults. It then appends any extra jars to the system
 * loader by reflection and calls the target main with the original arguments.
 */
import bootloader.BootSupport;
import bootloader.FileUtils;
import bootloader.Pair;
import bootloader.Strings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Properties;

public class QBootLoader {

    public static void main(String[] args) {
        // If the port never becomes free, or the loopback address cannot be resolved, main returns
        // without starting anything.
        if (!waitForCheckPort()) return;

        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        BootSupport.log("system ClassLoader: " + systemClassLoader);
        // Extra jars are added later through addURL on this loader, so any other loader type ends
        // the process with exit code -1.
        if (!(systemClassLoader instanceof URLClassLoader)) {
            System.err.println("Unsupported system classloader " + systemClassLoader);
            System.exit(-1);
            return;
        }

        // The code source must be a file URL because it is turned into a File path for
        // smartboot.classSource below.
        URL jarUrl = QBootLoader.class.getProtectionDomain().getCodeSource().getLocation();
        BootSupport.log("bootloader.jar-URL: " + jarUrl);
        if (!"file".equals(jarUrl.getProtocol())) {
            System.err.println("Unsupported classloader " + jarUrl);
            System.exit(-1);
            return;
        }

        Properties archiveProperties = BootSupport.loadArchiveProperties();
        BootSupport.init();
        Integer bootBuildNumber = BootSupport.resource("/bootloader/build").asInteger();
        BootSupport.log("buildNumber: " + bootBuildNumber);

        // All four values are required, and readProperty exits the process when one is missing.
        String majorVersion = readProperty("smartboot.majorVersion", archiveProperties);
        BootSupport.log("majorVersion: " + majorVersion);
        String productName = readProperty("smartboot.productName", archiveProperties);
        BootSupport.log("productName: " + productName);
        String productKey = readProperty("smartboot.productKey", archiveProperties);
        BootSupport.log("productKey: " + productKey);
        String productCompany = readProperty("smartboot.productCompany", archiveProperties);
        BootSupport.log("productCompany: " + productCompany);

        try {
            System.setProperty("smartboot.classSource", new File(jarUrl.toURI()).getPath());
            File versionRoot = BootSupport.versionRoot(productKey, productCompany, majorVersion);
            BootSupport.log("versionRoot: " + versionRoot);

            File repoRoot = BootSupport.repoRoot(productKey, productCompany);
            BootSupport.log("repoRoot: " + repoRoot);

            // currentBuild stays null when no build can be read, and that later makes the launch
            // fall back to default settings.
            Integer currentBuild = null;
            try {
                currentBuild = BootSupport.readCurrentBuild(versionRoot);
            } catch (IOException e) {
                e.printStackTrace();

                // the build information could not be read, remove it
                try {
                    FileUtils.deleteWithRetry(BootSupport.currentBuildFile(versionRoot));
                    FileUtils.deleteWithRetry(BootSupport.classpathCacheFile(versionRoot));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            BootSupport.log("currentBuild: " + currentBuild);

            File bootstrapBuildRoot = null;
            // With currentBuild 12 and a bundled build of 10, settings come from build 12's root.
            // An equal build number, or a null on either side, keeps the defaults.
            if (currentBuild != null && bootBuildNumber != null && currentBuild > bootBuildNumber) {
                // our deployed version is newer than our bootstrap so we prefer using the deployed one
                bootstrapBuildRoot = BootSupport.buildRoot(versionRoot, currentBuild);
            }

            Pair effectiveSettings = null;

            // A failure while loading the deployed settings is printed and ignored, so
            // effectiveSettings stays null and the defaults apply.
            try {
                if (bootstrapBuildRoot != null) {
                    effectiveSettings = BootSupport.loadSettings(bootstrapBuildRoot, repoRoot, archiveProperties);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (effectiveSettings == null) {
                effectiveSettings = BootSupport.defaultSettings(archiveProperties);
            }

            // A smartboot.mainClass system property overrides the class named in the settings.
            String mainClassName = System.getProperty("smartboot.mainClass", (String) effectiveSettings.first());
            BootSupport.log("main class: " + mainClassName);

            // A null list means no jars are added.
            @SuppressWarnings("unchecked") final List<File> extraClasspathFiles = (List<File>) effectiveSettings.second();

            if (extraClasspathFiles != null) {
                // add the jars to the system class loader through its protected addURL method
                URLClassLoader classLoader = (URLClassLoader) systemClassLoader;
                Method addUrlMethod;

                // addURL is protected on URLClassLoader, so it is looked up by reflection and made
                // accessible before each jar URL is appended.
                addUrlMethod = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);

                addUrlMethod.setAccessible(true);
                for (File file : extraClasspathFiles) {
                    BootSupport.log("adding jar: " + file);
                    addUrlMethod.invoke(classLoader, file.toURI().toURL());
                }
            }

            // Calling invoke with a null receiver requires main to be static. Args are wrapped in
            // an Object[] so the array is passed as the single String[] parameter.
            Class mainClass = Class.forName(mainClassName);
            Method main = mainClass.getDeclaredMethod("main", String[].class);
            main.invoke(null, new Object[]{args});

        } catch (Exception e) {
            // This catches any exception from path setup, from reflection, or from the product's
            // main (wrapped by invoke), and then exits with -1.
            System.err.println("Error invoking " + productName);
            e.printStackTrace();
            System.exit(-1);
        }
    }

    private static boolean waitForCheckPort() {
        InetAddress checkHost;
        try {
            checkHost = InetAddress.getByName("127.0.0.1");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
        String QBOOTLOADER_CHECK_PORT = System.getenv("QBOOTLOADER_CHECK_PORT");

        BootSupport.log("QBOOTLOADER_CHECK_PORT=" + Strings.quote(QBOOTLOADER_CHECK_PORT));

        if (QBOOTLOADER_CHECK_PORT == null) return true;

        // The value must be a decimal integer, or parseInt throws NumberFormatException out of
        // main.
        int port = Integer.parseInt(QBOOTLOADER_CHECK_PORT);


        // There are 35 attempts, each followed by a sleep on failure: 10 × 500 ms plus 25 × 1000
        // ms gives about 30 seconds before giving up.
        for (int i = 0; i < 35; i++) {
            // wait until the port can be bound
            try {
                // The socket is closed right away, because binding only tests that the port is
                // free.
                new ServerSocket(port, 50, checkHost).close();
                return true;
            } catch (IOException e1) {
                BootSupport.log("failed to create server socket at port " + port + ". trying again...");
            }

            int millis = i < 10 ? 500 : 1000;

            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        System.out.println("giving up");
        return false;
    }

    /**
     * A system property takes precedence over the archive property of the same key.
     */
    private static String readProperty(String key, Properties archiveProperties) {
        String value = System.getProperty(key);
        if (value == null) value = archiveProperties.getProperty(key);

        BootSupport.log(key + ": " + value);

        // System.exit does not return normally, so a null value never reaches the return.
        if (value == null) {
            System.err.println("System property '" + key + "' not set.");
            System.exit(-1);
        }
        return value;
    }
}
