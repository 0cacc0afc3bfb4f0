/*
 * Builds bootloader.jar from the compiled classes and starts it in a separate JVM, then checks
 * from the output which jar the test main class BootTarget came from. The first test has no
 * installed build and expects the main class and an added jar beside bootloader.jar. The second
 * builds an updates directory with a repository, a current build and its control file, and expects
 * the jar from the repository. Each test gets a fresh temporary directory.
 */
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs bootloader.jar in a new JVM the way the README's start command does.
 */
class QBootLoaderTest {
    @TempDir
    Path dir;

    @Test
    void startsTheMainClassOfItsSettingsFromAnAddedJar() throws Exception {
        Path lib = Files.createDirectories(dir.resolve("lib"));
        Path appJar = lib.resolve("app.jar");
        jarClass(appJar, "BootTarget.class");

        // The source directory holds no builds, so the settings come from these properties;
        // app.jar is named as an additional jar relative to lib/.
        String out = boot(lib, "-Dsmartboot.mainClass=BootTarget", "-Dsmartboot.additionalJars=app.jar",
                "-Dsmartboot.sourceDirectory=" + dir.resolve("updates"));

        // BootTarget prints its code source, so the expected URI shows the class came from app.jar
        // and that a and b were passed on.
        assertTrue(out.contains("started from " + appJar.toFile().toURI() + " with a,b"), out);
    }

    @Test
    void prefersAnInstalledNewerBuildFromTheRepository() throws Exception {
        Path lib = Files.createDirectories(dir.resolve("lib"));
        Path updates = dir.resolve("updates");
        Path repo = Files.createDirectories(updates.resolve("repo"));
        Path version = Files.createDirectories(updates.resolve("1"));
        // Repository files carry content names: aa11.jar holds BootTarget, and bb22.jar holds the
        // config that names BootTarget and nortania.jar.
        jarClass(repo.resolve("aa11.jar"), "BootTarget.class");
        jarEntry(repo.resolve("bb22.jar"), "bootloader/config", "BootTarget\nnortania.jar\n");
        Files.write(version.resolve("current"), "7\n".getBytes(StandardCharsets.UTF_8));
        // Only the tab-separated four-field lines are entries; they map lib/nortania.jar to aa11
        // and the config jar to bb22, while current selects build 7.
        Files.write(version.resolve("control-7"), ("HEADER\nbuild=7\nCONTENT\n"
                + "jar\tf\taa11\tlib/nortania.jar\n"
                + "jar\tf\tbb22\tlib/bootloader-config.jar\n"
                + "signature\n").getBytes(StandardCharsets.UTF_8));

        // The empty additionalJars overrides any archive value, so no jar beyond the control file
        // entries has to exist.
        String out = boot(lib, "-Dsmartboot.sourceDirectory=" + updates, "-Dsmartboot.additionalJars=");

        assertTrue(out.contains("started from " + repo.resolve("aa11.jar").toFile().toURI()), out);
    }

    private String boot(Path lib, String... properties) throws Exception {
        Path bootJar = lib.resolve("bootloader.jar");
        jarClasses(bootJar);
        // Runs the java of the current runtime with BootClassLoader as system class loader and the
        // given properties, then -jar with the arguments a and b.
        List<String> command = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xshare:off", "-Djava.system.class.loader=bootloader.BootClassLoader"));
        command.addAll(Arrays.asList(properties));
        command.addAll(Arrays.asList("-jar", bootJar.toString(), "a", "b"));
        // Merging standard error into the output keeps stack traces for the assertion message; the
        // exit code must be 0.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        process.getInputStream().transferTo(out);
        assertEquals(0, process.waitFor(), out.toString());
        return out.toString();
    }

    /** bootloader.jar as Maven builds it: the main classes and resources, QBootLoader as main class. */
    private static void jarClasses(Path jar) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "QBootLoader");
        // Add-Opens in the manifest opens java.net of java.base to the code of this executable
        // jar.
        manifest.getMainAttributes().putValue("Add-Opens", "java.base/java.net");
        // The path is relative to the working directory, so the test expects to run from the
        // module directory after compilation.
        Path classes = Path.of("target/classes");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest);
             Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Jar entry names use forward slashes whatever the platform separator.
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, out);
            }
        }
    }

    private static void jarClass(Path jar, String name) throws IOException {
        jarEntry(jar, name, null);
    }

    private static void jarEntry(Path jar, String name, String text) throws IOException {
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry(name));
            if (text != null) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } else {
                // The cast selects Files.copy(Path, OutputStream), which writes the class file
                // into the open entry.
                Files.copy(Path.of("target/test-classes", name), (OutputStream) out);
            }
        }
    }
}
