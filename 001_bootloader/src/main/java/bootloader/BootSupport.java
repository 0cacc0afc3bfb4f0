/*
 * Locates what the bootloader starts and reads its settings. Paths come from updatesDir, which
 * honours smartboot.sourceDirectory or else picks a per-user data directory by operating system;
 * versionRoot, repoRoot and the file helpers build on it. readCurrentBuild gives the installed
 * build, buildRoot its control file, and loadSettings turns that control file plus the repository
 * into a main class and jar list. defaultSettings builds the same Pair from the archive properties
 * for the installation beside bootloader.jar. additionalJars feeds both, so platform jars are
 * added in either mode.
 */
package bootloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Where the bootloader finds the builds, the main class and the jars to start.
 * <p/>
 * Layout: the jars of the installation stand beside bootloader.jar (lib/); updates are kept per user in
 * &lt;data&gt;/updates/&lt;major&gt;/current (the installed build), control-&lt;build&gt; (its control file)
 * and &lt;data&gt;/updates/repo (the files, named by content).
 */
public class BootSupport {

    /**
     * Read once when the class is initialised; only the system property value true, in any case,
     * turns on log output.
     */
    private static final boolean debug = Boolean.getBoolean("smartboot.debug");

    /** A resource of the bootloader jar, in properties form. */
    public static final class Resource {
        private final Properties properties;

        Resource(Properties properties) {
            this.properties = properties;
        }

        /**
         * @return the build number, or null if there is none
         */
        public Integer asInteger() {
            // A missing key and values of zero or below both give null; a value that is not a
            // number makes parseInt throw NumberFormatException.
            String value = properties.getProperty("buildNumber");
            if (value == null) return null;
            int number = Integer.parseInt(value.trim());
            return number <= 0 ? null : number;
        }
    }

    public static void log(String message) {
        if (debug) System.out.println(message);
    }

    public static void init() {
        Logs.setSource(new LazyRegistry());
    }

    public static Properties loadArchiveProperties() {
        // The leading slash makes the lookup start at the jar root, not in the bootloader package.
        return loadProperties("/bootloader/properties");
    }

    public static Resource resource(String path) {
        return new Resource(loadProperties(path));
    }

    /**
     * Each major version gets its own directory under updates, beside the shared repo directory.
     */
    public static File versionRoot(String productKey, String productCompany, String majorVersion) {
        return new File(updatesDir(productKey, productCompany), majorVersion);
    }

    public static File repoRoot(String productKey, String productCompany) {
        return new File(updatesDir(productKey, productCompany), "repo");
    }

    public static File currentBuildFile(File versionRoot) {
        return new File(versionRoot, "current");
    }

    public static File classpathCacheFile(File versionRoot) {
        return new File(versionRoot, "classpath");
    }

    /**
     * For example, build 7 gives control-7, the control file that loadSettings reads.
     */
    public static File buildRoot(File versionRoot, int build) {
        return new File(versionRoot, "control-" + build);
    }

    /**
     * @return the build number written in "current" (or "current.bak"), null if neither exists
     */
    public static Integer readCurrentBuild(File versionRoot) throws IOException {
        File current = currentBuildFile(versionRoot);
        // Falls back to current.bak only when current is not a regular file.
        if (!current.isFile()) current = new File(versionRoot, "current.bak");
        if (!current.isFile()) return null;
        try (BufferedReader reader = new BufferedReader(new FileReader(current))) {
            // Only the first line counts; an empty file makes readLine return null, which
            // String.valueOf turns into the text null, so parsing fails and is reported as
            // IOException below.
            return Integer.parseInt(String.valueOf(reader.readLine()).trim());
        } catch (NumberFormatException e) {
            throw new IOException("Invalid build number in " + current, e);
        }
    }

    /**
     * Reads the main class and the jars of an installed build: the control file names each file of the build
     * (extension, kind, content name, path: tab-separated) and lib/bootloader-config.jar holds bootloader/config,
     * the main class in its first line and the jars relative to lib/ in the others.
     */
    public static Pair loadSettings(File controlFile, File repoRoot, Properties properties) throws IOException {
        List<String[]> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(controlFile), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] fields = line.split("\t");
                // Only four-field lines are entries, so header and signature lines are skipped;
                // e.g. jar, f, aa11, lib/nortania.jar maps that path to repo/aa11.jar.
                if (fields.length == 4) entries.add(fields);
            }
        }
        File configJar = repoFile(entries, "lib/bootloader-config.jar", controlFile, repoRoot);
        List<File> jars = new ArrayList<>();
        String mainClass;
        // A null parent keeps the lookup to the config jar, so a bootloader/config elsewhere on
        // the class path cannot be found instead; try-with-resources closes the loader after
        // reading.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{configJar.toURI().toURL()}, null)) {
            InputStream stream = loader.getResourceAsStream("bootloader/config");
            if (stream == null) throw new IOException("Could not find bootloader/config in " + configJar);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                // The first line is the main class; it is null if the resource is empty.
                mainClass = reader.readLine();
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Blank lines are skipped; each jar is resolved through the control file, so
                    // one jar without an entry fails the whole load.
                    if (!line.trim().isEmpty()) jars.add(repoFile(entries, "lib/" + line.trim(), controlFile, repoRoot));
                }
            }
        }
        // Extra jars follow the configured ones and must also have control file entries.
        for (String jar : additionalJars(properties)) {
            jars.add(repoFile(entries, "lib/" + jar, controlFile, repoRoot));
        }
        return new Pair(mainClass, jars);
    }

    /**
     * The main class and jars of the installation itself: smartboot.mainClass, and the jars of smartboot.classpath
     * and smartboot.additionalJars beside bootloader.jar.
     */
    public static Pair defaultSettings(Properties properties) {
        String classPath = properties.getProperty("smartboot.classpath");
        // Without smartboot.classpath the jar list is null, not empty, and only the main class is
        // returned.
        if (classPath == null) return new Pair(properties.getProperty("smartboot.mainClass"), null);
        // Jar names are relative to the directory holding bootloader.jar.
        File libDir = bootloaderJar().getParentFile();
        List<File> jars = new ArrayList<>();
        for (String jar : classPath.split(",")) {
            if (!jar.trim().isEmpty()) jars.add(new File(libDir, jar.trim()));
        }
        for (String jar : additionalJars(properties)) {
            jars.add(new File(libDir, jar));
        }
        return new Pair(properties.getProperty("smartboot.mainClass"), jars);
    }

    private static File repoFile(List<String[]> entries, String path, File controlFile, File repoRoot) throws IOException {
        for (String[] fields : entries) {
            // Paths match with or without a leading slash; the first matching entry wins.
            if (fields[3].equals(path) || fields[3].equals("/" + path)) {
                if (fields[2].trim().isEmpty()) throw new IOException("Control file entry for '" + path + "' does not have a repository name assigned.");
                // Repository files are named by content name plus extension, e.g. fields bb22 and
                // jar give repo/bb22.jar.
                File file = new File(repoRoot, fields[2] + "." + fields[0]);
                if (!file.isFile()) throw new IOException("Repository at '" + repoRoot + "' does not contain file '" + file + "'");
                return file;
            }
        }
        throw new IOException("Control file '" + controlFile + "' does not contain entry '" + path + "'.");
    }

    /**
     * smartboot.additionalJars from the system properties or the archive, with $P replaced by the platform
     * (e.g. linux.x86_64) and $G by the SWT windowing system.
     */
    private static List<String> additionalJars(Properties properties) {
        // A system property overrides the archive, so an empty system property yields no jars at
        // all, even if the archive lists some.
        String value = System.getProperty("smartboot.additionalJars", properties.getProperty("smartboot.additionalJars"));
        List<String> jars = new ArrayList<>();
        if (value == null) return jars;
        String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
        String arch = System.getProperty("os.arch");
        // amd64 is renamed so that $P follows the x86_64 form; any other architecture is used as
        // reported.
        if (arch.equals("amd64")) arch = "x86_64";
        // Anything that is neither Windows nor macOS counts as linux and gtk; e.g. on 64-bit
        // Windows swt-$G-$P.jar becomes swt-win32-win32.x86_64.jar.
        String osName = os.startsWith("windows") ? "win32" : os.startsWith("mac") ? "macosx" : "linux";
        String windowing = os.startsWith("windows") ? "win32" : os.startsWith("mac") ? "cocoa" : "gtk";
        for (String jar : value.split(",")) {
            if (!jar.trim().isEmpty()) jars.add(jar.trim().replace("$P", osName + "." + arch).replace("$G", windowing));
        }
        log("smartboot.additionalJars: " + jars);
        return jars;
    }

    private static File updatesDir(String productKey, String productCompany) {
        String source = System.getProperty("smartboot.sourceDirectory");
        if (source != null) {
            File dir = new File(source);
            // A relative source directory is resolved against the parent of the directory holding
            // bootloader.jar, i.e. the directory above lib/.
            return dir.isAbsolute() ? dir : new File(bootloaderJar().getParentFile().getParentFile(), source);
        }
        String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
        String home = System.getProperty("user.home");
        File dataDir;
        // On Windows the company folder is left out when it equals the product key, ignoring case;
        // without APPDATA, Windows falls through to the home-directory form.
        if (os.startsWith("windows") && System.getenv("APPDATA") != null) {
            dataDir = productKey.equalsIgnoreCase(productCompany) ? new File(System.getenv("APPDATA"), productKey)
                    : new File(System.getenv("APPDATA"), productCompany + '/' + productKey);
        } else if (os.startsWith("mac")) {
            dataDir = new File(home, "Library/Application Support/" + productKey);
        } else {
            // Elsewhere the data lives in a hidden directory in the home directory, named by the
            // lower-cased product key.
            dataDir = new File(home, "." + productKey.toLowerCase(Locale.ENGLISH));
        }
        return new File(dataDir, "updates");
    }

    private static File bootloaderJar() {
        try {
            // The code source location is the jar or class directory this class was loaded from;
            // its parent is treated as lib/.
            return new File(BootSupport.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Properties loadProperties(String path) {
        Properties properties = new Properties();
        // A missing resource gives empty properties; a read error is printed and whatever was
        // loaded so far is kept.
        try (InputStream stream = BootSupport.class.getResourceAsStream(path)) {
            if (stream != null) properties.load(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
