/*
 * Locates a JVM options file in the settings directory and copies its entries into system
 * properties. copyDefaultIfMissing creates the file from a bundled resource when it does not
 * exist. The constructor sets up an override file in the launch directory only when
 * PathUtil.relativePath returns a non-null result for the settings directory relative to the
 * launch directory.
 */
package nortania;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class VmOptionsFile {
  private final File file;
  private final File overrideFile;

  public VmOptionsFile(AppPaths2 appPaths, String fileName, String overrideName) {
    final File settingsDir = appPaths.getSettingsDir();
    final File launchDir = appPaths.getLaunchDir();
    this.file = new File(settingsDir, fileName);
    File overrideFileLocal = null;

    try {
      // Any Throwable from the path comparison leaves the override file null.
      if (PathUtil.relativePath(launchDir, settingsDir.getAbsoluteFile()) != null) {
        overrideFileLocal = new File(launchDir, overrideName);
      }
    } catch (Throwable ignore) {
    }

    this.overrideFile = overrideFileLocal;
  }

  public void copyDefaultIfMissing(String fileName) throws IOException {
    if (file.exists())
      return;

    // Copies the resource found next to this class, reading and writing ISO-8859-1 and converting
    // line endings to the system line separator. An existing file is never overwritten.
    FileUtils.copyUrlToFile(ClassUtils.getResourceUrl(getClass(), fileName), file, "ISO-8859-1", "ISO-8859-1", LineSeparator.SYSTEM);
  }

  public void applyToSystemProperties() throws IOException {
    final Properties p = new Properties();
    // Parsed in Properties format. For example, the line "-Dfoo=bar" gives the key "-Dfoo" with
    // the value "bar".
    try (InputStream is = new FileInputStream(file)) {
      p.load(is);
    }

    final String settingsKey = SystemProperties.getPrefixedProperty("settings");

    for (final Object key : p.keySet()) {
      String keyStr = key.toString();
      // Strips the -D, so "-Dfoo=bar" sets the system property foo. Keys without the prefix are
      // used exactly as written.
      if (keyStr.startsWith("-D"))
        keyStr = keyStr.substring(2);

      if (Comparisons.equal(keyStr, settingsKey)) {
        // the settings location is not taken from the options file
        Logging.getLogger("vmoptions").warn("Ignoring " + keyStr + "-value in " + file.getAbsolutePath());
        continue;
      }

      // Whitespace is trimmed and a missing value becomes empty.
      String value = StringUtils.trimToEmpty(p.getProperty(key.toString()));
      // One pair of surrounding quotes is removed. For example, "\"a b\"" becomes "a b". A lone
      // quote character is left as it is.
      if (value.startsWith("\"") && value.endsWith("\"")) {
        value = value.substring(1, value.length() - 1);
      }

      System.setProperty(keyStr, value);
    }

    // Defaults to true only when neither the JVM arguments nor the file have set this property.
    if (System.getProperty("java.net.preferIPv4Stack") == null) {
      System.setProperty("java.net.preferIPv4Stack", "true");
    }
  }
}
