/*
 * Builds user-facing text that advises a restart and, when the heap limit is low, explains how to
 * raise -Xmx. On macOS with inBundle set, the hint points at the bundle's Info.plist. Otherwise it
 * points at a vmoptions file whose directory depends on the platform.
 */
package nortania;

import java.io.File;

public final class MemoryAdvice {

  public static File getVmOptionsFile() {
    final File baseDir;
    if (Platform.isWindows()) {
      baseDir = AppPaths2.getDefaultSettingsDir();
    } else if (Platform.isMac()) {
      // A File built from a parent and a child resolves the child under the parent even though the
      // child starts with "/", so the path stays under the user's home directory.
      baseDir = new File(SystemProperties.USER_HOME, "/Library/Preferences/" + AppPaths.getBundleId());
    } else {
      baseDir = new File(SystemProperties.USER_HOME, ".smartsvn");
    }
    return new File(baseDir, "smartsvn.vmoptions");
  }

  public static void appendEditHint(boolean inBundle, final StringBuilder m) {
    m.append("edit ");
    final long maxMemory = Runtime.getRuntime().maxMemory();

    if (Platform.isMac() && inBundle) {
      m.append("Contents/Info.plist in the ");
      m.append(AppPaths.getAppName());
      m.append(" application bundle, increase the -Xmx value");
    } else {
      // Replaces spaces with char 160, the no-break space, so the path is not split across lines
      // in the message.
      m.append(PathMap.abbreviatePath(getVmOptionsFile()).replace(' ', (char) 160));
      m.append(", increase the value of the -Xmx");
      // Decimal megabytes. For example, a maxMemory of 536870912 bytes is written as -Xmx536m.
      m.append(maxMemory / 1000 / 1000);
      m.append("m line (if not yet existing, add such a line with increased value)");
    }
  }

  private final boolean inBundle;

  public MemoryAdvice(boolean inBundle) {
    this.inBundle = inBundle;
  }

  public String getRestartMessage() {
    final StringBuilder m = new StringBuilder();
    m.append("It is strongly recommended to restart ");
    m.append(AppPaths.getAppName());
    m.append(".");

    // Above 1,000,000,000 bytes only the first sentence is returned. A 2 GB limit, for example,
    // produces just the restart sentence with no -Xmx hint.
    if (Runtime.getRuntime().maxMemory() > 1000*1000*1000)
      return m.toString();

    m.append("\n\n");

    m.append("To increase the maximum memory limit ");
    appendEditHint(inBundle, m);
    m.append(" and restart ");
    m.append(AppPaths.getAppName());
    m.append(".");

    return m.toString();
  }
}
