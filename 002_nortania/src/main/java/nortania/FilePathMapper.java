/*
 * Converts path strings to File objects by replacing a registered leading prefix, such as the
 * tilde, and converts files back to shortened path strings through the same prefix map.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class FilePathMapper implements PathMapper {
  public static FilePathMapper create() {
    FilePathMapper me = new FilePathMapper();
    // Tilde expansion is on by default when the platform's file separator is a slash, and a
    // prefixed system property can override that default.
    boolean expandTilde = SystemProperties.getPrefixedBoolean(
        "filePathMapper.expandTildeToHome",
        Platform.isFileSeparatorSlash()
    );
    if (expandTilde) {
      me.addMapping("~", SystemProperties.USER_HOME);
    }
    return me;
  }

  @Override
  @NotNull
  public File toFile(@NotNull String path) {
    for (String key: (java.util.List<String>) mappings.getKeys()) {
      if (!path.startsWith(key)) continue;
      // A key matches only at a segment boundary: with key "~", the path "~/docs" is mapped, but
      // "~x" is skipped.
      if (path.length() > key.length()) {
        char afterChar = path.charAt(key.length());
        if (afterChar != '/' && afterChar != File.separatorChar) {
          continue;
        }
      }

      String value = mappings.getValue(key);
      path = value + path.substring(key.length());
      break;
    }

    return new File(path);
  }

  @Override
  @NotNull
  public String toPathString(@NotNull File file) {
    return mappings.shortenPath(file.getAbsolutePath(), (Platform.isWindows() || Platform.isMac()));
  }

  public void addMapping(@NotNull final String pathPrefix, @NotNull final String mappedPrefix) {
    mappings.put(pathPrefix, mappedPrefix);
  }

  private final PathMap mappings = PathMap.create();
}
