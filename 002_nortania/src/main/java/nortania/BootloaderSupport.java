/*
 * Finds where an application is installed and where its data and updates live on Windows, macOS
 * and other systems, and reads the files a boot sequence needs from there. readInstalledVersion
 * reads the version number in a current file and restores it from current.bak when needed.
 * readBootConfiguration parses a control file into a manifest and finds the config jar through it.
 * It then turns that jar's bootloader/config resource into a main class name plus repository
 * files, and appends the jars named by smartboot.additionalJars. Build info comes from properties
 * resources, and files and key strings are hashed with SHA.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BootloaderSupport {
  /**
   * True in debug mode (-Dsmartboot.debug=true).
   */
  @SuppressWarnings("GetBooleanProperty")
  public static final boolean debug = Boolean.getBoolean("smartboot.debug");
  /**
   * getInstallRoot matches the macOS form of this path, and each form is the base for the two jar
   * paths below.
   */
  private static final RepositoryPath libDir = Platform.isMac() ? RepositoryPath.of("/Contents/Resources/Java") : RepositoryPath.of("lib");
  private static final RepositoryPath bootloaderJar = RepositoryPath.resolve(libDir, "bootloader.jar");
  private static final RepositoryPath bootloaderConfigJar = RepositoryPath.resolve(libDir, "bootloader-config.jar");
  /**
   * Toolkit names substituted for $G in additional jar entries; Linux, Solaris and FreeBSD share
   * gtk.
   */
  private static final Map platformNames = new HashMap();

  static {
    platformNames.put(OperatingSystem.WIN32, "win32");
    platformNames.put(OperatingSystem.MACOSX, "cocoa");
    platformNames.put(OperatingSystem.LINUX, "gtk");
    platformNames.put(OperatingSystem.SOLARIS, "gtk");
    platformNames.put(OperatingSystem.FREEBSD, "gtk");
  }

  /**
   * A missing resource yields placeholder info with no build number, the current date and display
   * version "0". Any failure while parsing, such as a bad date, is wrapped in BugException.
   */
  public static BuildInfo2 loadBuildResource(String path) {
    try {
      InputStream stream = BootloaderSupport.class.getResourceAsStream(path);
      if (stream == null) {
        return new BuildInfo2(null, new Date(), "0", null);
      }
      return parseBuildInfo(stream);
    } catch (Exception e) {
      throw new BugException(e);
    }
  }

  /**
   * On Windows, APPDATA is used only when it names an existing absolute directory, and a company
   * folder is added unless the names match ignoring case. App Foo with company foo gives
   * APPDATA/Foo; with company Acme it gives APPDATA/Acme/Foo. macOS uses
   * ~/Library/Preferences/<app>. Every other case, including Windows without a usable APPDATA,
   * gives ~/.<app in lower case>.
   */
  @NotNull
  public static File getDataDirectory(String appName, String companyName) {
    if (Platform.isWindows()) {
      String appData = System.getenv("APPDATA");
      if (appData != null) {
        File appDataFile = new File(appData);
        if (appDataFile.isAbsolute() && appDataFile.isDirectory()) {
          File companyDir;
          if (Comparisons.equal(appName.toLowerCase(), companyName.toLowerCase())) {
            companyDir = new File(appDataFile, appName);
          } else {
            companyDir = new File(appDataFile, companyName + '/' + appName);
          }
          return companyDir;
        }
      }
    } else if (Platform.isMac()) {
      return new File(SystemProperties.USER_HOME, "Library/Preferences/" + appName);
    }
    return new File(SystemProperties.USER_HOME, "." + appName.toLowerCase());
  }

  /**
   * Both locations sit under getUpdatesDir, so they follow the smartboot.sourceDirectory override.
   */
  public static File getUpdatesFile(String app, String company, String fileName) {
    return new File(getUpdatesDir(app, company), fileName);
  }

  public static File getRepoDirectory(String app, String company) {
    return new File(getUpdatesDir(app, company), "repo");
  }

  /**
   * The current file holds the installed version number as text; current.bak beside it is the
   * backup that readInstalledVersion restores from.
   */
  public static File getCurrentDir(File installDirectory) {
    return new File(installDirectory, "current");
  }

  public static File getBackupCurrentDir(File installDirectory) {
    return new File(installDirectory, "current.bak");
  }

  /**
   * Prefers current. If current is unreadable, the error is rethrown only when no backup exists.
   * Otherwise the backup is read first, so a bad backup fails before anything is deleted; then
   * current is deleted and the backup is renamed into its place. Returns null when neither file
   * exists.
   */
  @Nullable
  public static Integer readInstalledVersion(File installDirectory) throws IOException {
    File current = getCurrentDir(installDirectory);
    File bak = getBackupCurrentDir(installDirectory);
    if (current.isFile()) {
      try {
        return readVersionFile(current);
      } catch (IOException e) {
        if (!bak.isFile()) {
          throw e;
        }
      }
    }
    if (bak.isFile()) {
      int version = readVersionFile(bak);
      FileUtils.forceDelete(current);
      FileUtils.renameWithFallback(bak, current);
      return version;
    }
    return null;
  }

  /**
   * SHA is the standard name for SHA-1, whose digest is 20 bytes. Lookup failures, including an
   * InternalError, surface as IOException carrying only the message.
   */
  public static MessageDigest createDigest() throws IOException {
    try {
      return MessageDigest.getInstance("SHA");
    } catch (NoSuchAlgorithmException e) {
      throw new IOException(e.getMessage());
    } catch (InternalError e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Hashes the UTF-8 bytes of each non-empty input in list order, back to back, so empty strings
   * have no effect. The first digest byte then has bit 7 cleared and bit 6 set, keeping it in
   * 0x40..0x7F: 0xC3 becomes 0x43, and 0x05 becomes 0x45.
   */
  public static CompactNumber computeKey(List inputs) throws IOException {
    MessageDigest digest = createDigest();

    Iterator iterator = inputs.iterator();
    while (true) {
      String v;
      do {
        if (!iterator.hasNext()) {
          byte[] keyBytes = digest.digest();

          keyBytes[0] &= 0x7f;
          keyBytes[0] |= 0x40;
          return CompactNumber.fromBytes(keyBytes);
        }

        v = (String) iterator.next();
      } while (v.isEmpty());

      byte[] data = v.getBytes("UTF-8");
      digest.update(data);
    }
  }

  /**
   * Return the hash (as a hex string) of the specified file; for a symbolic link the hash of its target path. If no such file exists or it is empty, return 20 zero bytes as hex.
   */
  public static String hashFile(File file) throws IOException {
    Path path = file.toPath();
    // A symbolic link is not followed; the hash covers the text of its target path, encoded in the
    // platform default charset.
    if (Files.isSymbolicLink(path)) {
      Path link = Files.readSymbolicLink(path);
      return hashStream(new ByteArrayInputStream(link.toString().getBytes()));
    }

    // A missing path or a directory hashes as empty input and so gives the all-zero result.
    if (file.isFile()) {
      InputStream stream = new FileInputStream(file);
      Throwable error = null;

      String hash;
      try {
        hash = hashStream(stream);
      } catch (Throwable e) {
        error = e;
        throw e;
      } finally {
        if (stream != null) {
          if (error != null) {
            try {
              stream.close();
            } catch (Throwable closeError) {
              error.addSuppressed(closeError);
            }
          } else {
            stream.close();
          }
        }

      }

      return hash;
    } else {
      return hashStream(new ByteArrayInputStream(new byte[0]));
    }
  }

  /**
   * Parses the first line as an int. An empty file gives a null line, and a line holding spaces or
   * text fails to parse. Both NumberFormatExceptions become IOException, which lets
   * readInstalledVersion turn to the backup.
   */
  public static int readVersionFile(File file) throws IOException {
    try {
      BufferedReader reader = new BufferedReader(new FileReader(file));
      Throwable error = null;

      int version;
      try {
        version = Integer.parseInt(reader.readLine());
      } catch (Throwable e) {
        error = e;
        throw e;
      } finally {
        if (reader != null) {
          if (error != null) {
            try {
              reader.close();
            } catch (Throwable closeError) {
              error.addSuppressed(closeError);
            }
          } else {
            reader.close();
          }
        }

      }

      return version;
    } catch (NumberFormatException error) {
      throw new IOException(error);
    }
  }

  /**
   * Replaces the file's contents with the number and a line separator, the form readVersionFile
   * expects. Closing the writer again in finally has no further effect.
   */
  public static void writeVersionFile(File file, int version) throws IOException {
    PrintWriter writer = new PrintWriter(new FileWriter(file));
    Throwable error = null;

    try {
      writer.println(version);
      writer.close();
    } catch (Throwable e) {
      error = e;
      throw e;
    } finally {
      if (writer != null) {
        if (error != null) {
          try {
            writer.close();
          } catch (Throwable closeError) {
            error.addSuppressed(closeError);
          }
        } else {
          writer.close();
        }
      }

    }

  }

  /**
   * Return the installation root of the application. On macOS that's the parent of the "Contents" directory, otherwise the application root.
   */
  @NotNull
  public static File getInstallRoot() {
    File appRoot = findAppRoot();
    if (Platform.isMac()) {
      // When the root found ends with the parent path of libDir, its last two folders are dropped;
      // any other root is logged as strange and returned unchanged.
      if (appRoot.getAbsolutePath().endsWith(libDir.getParentNonNull().getPath())) {
        File result = appRoot.getParentFile().getParentFile();
        return result;
      }

      LeveledLog logger = Logging.getLogger("bootloader");
      logger.warn("Strange installation root '" + appRoot + "'");
    }

    return appRoot;
  }

  /**
   * Derives the root from where this class was loaded. For a jar, the root is the jar's folder,
   * moved up once when that folder is named lib (or Java on macOS), ignoring case;
   * /opt/app/lib/bootloader.jar gives /opt/app. For a folder ending in production/q-bootloader,
   * the root is three levels up and must contain src; /w/out/production/q-bootloader gives /w. Any
   * other folder is taken to be five levels deep.
   */
  @NotNull
  public static File findAppRoot() {
    File src = getClassSource();

    File appRoot;
    if (src.isFile()) {
      File parent = src.getParentFile();
      if (parent == null) {
        throw new InternalError("Can't determine parent file.");
      }

      if (Platform.isMac()) {
        if ("Java".equalsIgnoreCase(parent.getName())) {
          appRoot = parent.getParentFile();
        } else {
          appRoot = parent;
        }
      } else if ("lib".equalsIgnoreCase(parent.getName())) {
        appRoot = parent.getParentFile();
      } else {
        appRoot = parent;
      }
    } else if (src.getAbsolutePath().replace(File.separatorChar, '/').endsWith("production/q-bootloader")) {
      appRoot = src.getParentFile().getParentFile().getParentFile();
      Assertions.check((new File(appRoot, "src")).isDirectory());
    } else {
      appRoot = src.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
    }

    if (appRoot == null) {
      throw new InternalError("Can't determine appRoot; source=" + src);
    }

    return appRoot;
  }

  /**
   * Control files are numbered by ID; ID 3 gives control-3.
   */
  public static File getControlFile(File updatesDirectory, int controlFileID) {
    return new File(updatesDirectory, "control-" + controlFileID);
  }

  /**
   * Return the path resolved against the given root unless it is absolute.
   */
  public static File resolvePath(File root, String path) {
    File file = new File(path);
    return file.isAbsolute() ? file : new File(root, path);
  }

  /**
   * A relative smartboot.sourceDirectory is resolved against findAppRoot, which can differ from
   * getInstallRoot on macOS. Without the property, macOS uses ~/Library/Application
   * Support/<app>/updates, and other systems use the data directory plus updates.
   */
  public static File getUpdatesDir(String app, String company) {
    String sourceDirSetting = System.getProperty("smartboot.sourceDirectory");
    File updatesDir;
    if (sourceDirSetting != null) {
      updatesDir = new File(sourceDirSetting);
      if (!updatesDir.isAbsolute()) {
        updatesDir = new File(findAppRoot(), sourceDirSetting);
      }
    } else {
      File dataDir;
      if (Platform.isMac()) {
        dataDir = new File(SystemProperties.USER_HOME, "Library/Application Support/" + app);
      } else {
        dataDir = getDataDirectory(app, company);
      }
      updatesDir = new File(dataDir, "updates");
    }

    return updatesDir;
  }

  /**
   * Read the boot configuration from the given control file/directory version using the specified properties.
   */
  public static Pair readBootConfiguration(File controlFile, File controlDirectory, Properties bootProperties) throws IOException {
    UpdateManifest manifest;
    FileInputStream stream = new FileInputStream(controlFile);
    Throwable manifestError = null;

    // The manifest is parsed and its stream closed before anything is resolved; every file below
    // is located through this manifest.
    try {
      manifest = UpdateManifest.parseUnchecked(stream);
    } catch (Throwable e) {
      manifestError = e;
      throw e;
    } finally {
      if (stream != null) {
        if (manifestError != null) {
          try {
            stream.close();
          } catch (Throwable closeError) {
            manifestError.addSuppressed(closeError);
          }
        } else {
          stream.close();
        }
      }

    }

    LeveledLog logger = Logging.getLogger("bootloader");
    logger.debug("readConfigurationFromControlFile: controlFile=" + controlFile + ",repoRoot=" + controlDirectory + ",bootProperties=" + bootProperties);
    File bootloaderConfigFile = resolveEntryFile(bootloaderConfigJar, controlFile, manifest, controlDirectory);
    logger.debug("configFile=" + bootloaderConfigFile);

    // findResource searches only this loader's URLs, so the resource never comes from the parent
    // loader.
    URLClassLoader classLoader = new URLClassLoader(new URL[]{bootloaderConfigFile.toURI().toURL()}, ClassLoader.getSystemClassLoader());
    URL resource = classLoader.findResource("bootloader/config");
    if (resource == null) {
      throw new IOException("Could not find bootloader/config in " + bootloaderConfigFile);
    } else {
      logger.debug("resource=" + resource);
      InputStream configStream = resource.openStream();
      Throwable streamError = null;

      Pair config;
      try {
        BufferedReader reader = new BufferedReader(new InputStreamReader(configStream));
        Throwable readerError = null;

        try {
          // The first line names the main class and is null for an empty resource. Each further
          // line is a path relative to the config jar's folder, must be a manifest entry, and
          // keeps its order.
          String mainClassName = reader.readLine();
          List additionalFiles = new ArrayList();

          for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            RepositoryPath path = RepositoryPath.resolve(bootloaderConfigJar.getParentNonNull(), line);
            File entryFile = resolveEntryFile(path, controlFile, manifest, controlDirectory);
            additionalFiles.add(entryFile);
          }

          // Extra jars come after the config lines and are resolved the same way.
          List additionalJars = getAdditionalJars(bootProperties);
          for (Object additionalJar : additionalJars) {
            RepositoryPath path = RepositoryPath.resolve(bootloaderConfigJar.getParentNonNull(), (String) additionalJar);
            File entryFile = resolveEntryFile(path, controlFile, manifest, controlDirectory);
            additionalFiles.add(entryFile);
          }

          config = new Pair(mainClassName, additionalFiles);
        } catch (Throwable e) {
          readerError = e;
          throw e;
        } finally {
          if (reader != null) {
            if (readerError != null) {
              try {
                reader.close();
              } catch (Throwable closeError) {
                readerError.addSuppressed(closeError);
              }
            } else {
              reader.close();
            }
          }

        }
      } catch (Throwable e) {
        streamError = e;
        throw e;
      } finally {
        if (configStream != null) {
          if (streamError != null) {
            try {
              configStream.close();
            } catch (Throwable closeError) {
              streamError.addSuppressed(closeError);
            }
          } else {
            configStream.close();
          }
        }

      }

      return config;
    }
  }

  public static BuildInfo2 readBuildInfo(File p) throws IOException {
    // The class loader asks the system loader first, so a bootloader/build resource on the class
    // path wins over the jar's copy. Non-release runs can fall back to a source-tree file.
    File file = new File(p, bootloaderJar.getRelativePath());
    URLClassLoader classLoader = new URLClassLoader(new URL[]{file.toURI().toURL()}, ClassLoader.getSystemClassLoader());
    InputStream stream = classLoader.getResourceAsStream("bootloader/build");
    if (stream == null && !DebugUtils.isRelease()) {
      try {
        stream = new FileInputStream(new File(p, "src/dvcsbase/resources/smartgit/build"));
      } catch (FileNotFoundException ignored) {
      }
    }

    if (stream == null) {
      throw new IOException("Could not find build properties for '" + p + "'.");
    } else {
      BuildInfo2 info;
      // A bad date becomes an IOException, but a missing or non-numeric buildNumber escapes as
      // NumberFormatException.
      try {
        info = parseBuildInfo(stream);
        if (info == null) {
          throw new IOException("Could not parse build-properties for '" + p + "'.");
        }
      } catch (ParseException e) {
        throw new IOException("Could not parse build-properties for '" + p + "'.");
      } finally {
        stream.close();
      }

      return info;
    }
  }

  public static void logDebug(String message) {
    if (!debug) return;
    System.out.println(message);
  }

  /**
   * A missing resource or a read failure leaves the properties empty instead of raising an error.
   */
  public static Properties loadBootProperties() {
    Properties props = new Properties();

    try {
      InputStream istr = BootloaderSupport.class.getResourceAsStream("/bootloader/properties");
      if (istr != null) {
        props.load(istr);
      }
    } catch (IOException ignored) {
    }

    return props;
  }

  /**
   * Return true if a checksums file is present in the installation directory, or if the debug utilities are loaded.
   */
  public static boolean isChecksumsPresent() {
    // getChecksumsFile points inside Contents/Resources on macOS, so the bare name directly under
    // the root is also accepted.
    if (DebugUtils.debugUtilsLoaded) return true;

    File dir = getInstallRoot();
    File file = getChecksumsFile(dir);
    if (file.isFile()) {
      return true;
    } else if (!Platform.isMac()) {
      return false;
    } else {
      File file2 = new File(dir, file.getName());
      return file2.isFile();
    }
  }

  public static File getChecksumsFile(@NotNull File installationDirectory) {
    String name = "checksums";
    if (Platform.isMac()) {
      name = "Contents/Resources/" + name;
    }

    return new File(installationDirectory, name);
  }

  /**
   * Reads in 64 KiB chunks until end of stream. Empty input returns 40 hex zeros rather than the
   * digest of no data, so an empty file and a missing one hash alike. Callers close the stream.
   */
  private static String hashStream(InputStream stream) throws IOException {
    MessageDigest digest = createDigest();
    BufferedInputStream input = new BufferedInputStream(stream);
    byte[] arr = new byte[65536];
    int totalCount = 0;

    for (int count = input.read(arr); count > 0; count = input.read(arr)) {
      totalCount += count;
      digest.update(arr, 0, count);
    }

    if (totalCount == 0) {
      return toHex(new byte[20]);
    } else {
      return toHex(digest.digest());
    }
  }

  private static BuildInfo2 parseBuildInfo(InputStream stream) throws IOException, ParseException {
    BuildInfo2 info;
    try {
      Properties props = new Properties();
      props.load(stream);
      // buildNumber is required, and a value of 0 or less is stored as null: "0" gives null, while
      // "1234" gives 1234.
      Integer buildNumber = Integer.parseInt(props.getProperty("buildNumber"));
      if (buildNumber <= 0) {
        buildNumber = null;
      }

      // buildDate must be in yyyy-MM-dd form, parsed under a fixed locale.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
      Date buildDate = format.parse(props.getProperty("buildDate"));
      String displayVersion = props.getProperty("displayVersion");
      info = new BuildInfo2(buildNumber, buildDate, displayVersion, null);
    } finally {
      stream.close();
    }

    return info;
  }


  /**
   * The system property wins over the boot properties entry of the same name. In each
   * comma-separated entry, $P becomes the platform classifier and $G the toolkit name, such as gtk
   * on Linux.
   */
  private static List getAdditionalJars(Properties bootProperties) {
    String additionalJars = System.getProperty("smartboot.additionalJars");
    List result = new ArrayList();
    if (additionalJars == null) {
      additionalJars = bootProperties.getProperty("smartboot.additionalJars");
    }

    if (additionalJars != null) {
      logDebug("smartboot.additionalJars: " + additionalJars);

      List entries = StringUtils.splitWithDelimiters(additionalJars, ",", false);
      for (String entry : (List<String>) entries) {
        OperatingSystem os = OperatingSystem.current;
        entry = entry.replace("$P", getPlatformClassifier(os));
        entry = entry.replace("$G", (CharSequence) platformNames.get(os));
        result.add(entry);
      }
    }

    return result;
  }

  /**
   * When smartboot.classSource is set, it replaces the location of this class's code source.
   */
  @NotNull
  private static File getClassSource() {
    String property = System.getProperty("smartboot.classSource");
    if (property != null) {
      return new File(property);
    }

    return findClassSourceFile();
  }

  /**
   * Only file URLs are accepted; the path is URL-decoded so escapes such as %20 become characters
   * again.
   */
  private static File findClassSourceFile() {
    URL codeSource = BootloaderSupport.class.getProtectionDomain().getCodeSource().getLocation();

    try {
      if (!Comparisons.equal((Object) codeSource.getProtocol(), (Object) "file")) {
        throw new BugException();
      } else {
        String path = URLDecoder.decode(codeSource.getFile(), "UTF-8");
        return new File(path);
      }
    } catch (UnsupportedEncodingException e) {
      throw new BugException(e);
    }
  }

  private static String toHex(byte[] bytes) {
    StringBuilder builder = new StringBuilder(2 * bytes.length);

    for (byte aByte : bytes) {
      StringUtils.appendHex(aByte, 2, false, builder);
    }

    return builder.toString();
  }

  /**
   * Look up the given entry in the given manifest and return its file in the repository. If the control file does not contain the entry, if the entry has no repository name assigned,
   * or if the repository does not contain the file, throw an exception.
   */
  private static File resolveEntryFile(RepositoryPath file, File controlFile, UpdateManifest manifest, File controlDirectory) throws DetailedIOException {
    // Each DetailedIOException carries one message with full paths and a second that names only
    // the file or entry.
    UpdateContext context = manifest.getFile(file);
    if (context == null) {
      throw new DetailedIOException("Control file '" + controlFile + "' does not contain entry '" + file.getRelativePath() + "'.", "Control file '" + controlFile.getName() + "' does not contain entry '" + file.getRelativePath() + "'.");
    }

    String entryName = context.getName();
    if (entryName == null) {
      throw new DetailedIOException("Control file entry for '" + file + "' does not have a repository name assigned.", "Control file entry for '" + file + "' does not have a repository name assigned.");
    }

    // The file is stored in the repository under the entry's name, not under the path that was
    // looked up.
    File resolved = new File(controlDirectory, entryName);
    if (!resolved.isFile()) {
      throw new DetailedIOException("Repository at '" + controlDirectory + "' does not contain file '" + resolved + "'", "Repository does not contain file '" + entryName + "'");
    }

    return resolved;
  }

  /**
   * Builds <os name>.<arch>. Solaris uses os.arch as reported; other systems use x86_64 when the
   * JVM reports a 64-bit data model and x86 otherwise.
   */
  private static String getPlatformClassifier(OperatingSystem os) {
    StringBuilder name = new StringBuilder();
    boolean is64Bit = "64".equals(System.getProperty("sun.arch.data.model"));
    name.append(os.getName());
    name.append(".");
    if (os == OperatingSystem.SOLARIS) {
      name.append(System.getProperty("os.arch"));
    } else if (is64Bit) {
      name.append("x86_64");
    } else {
      name.append("x86");
    }

    return name.toString();
  }
}
