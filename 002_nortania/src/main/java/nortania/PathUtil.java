/*
 * Converts between local files and repository paths. relativePathOf reduces both files to
 * absolute, slash-separated strings through toNormalizedPath, checks that the top path is a prefix
 * of the child, and returns the rest of the child as a RepositoryPath, or null if the child lies
 * outside the top. When no fuzzy retry is needed, that rest is cut from a form of the child path
 * that keeps its case.
 */
package nortania;

import java.io.File;
import java.text.Normalizer;

import org.jetbrains.annotations.Nullable;

public class PathUtil {
  private static final LeveledLog LOG = Logging.getLogger("smartsvn.path.util");
  private static final RepositoryPath DOT = RepositoryPath.of(".");
  private static final RepositoryPath DOUBLE_DOT = RepositoryPath.of("..");

  public static String toPathString(RepositoryPath repositoryPath) {
    return toDisplayPath(repositoryPath.getPath());
  }

  public static String toDisplayPath(String path) {
    if (path.startsWith("/")) path = path.substring(1);
    if (path.length() == 0) return ".";
    return path;
  }

  @Nullable
  public static RepositoryPath relativePath(final File topFile, final File childFile) {
    return relativePathOf(topFile, childFile, false);
  }

  @Nullable
  public static RepositoryPath relativePathOf(final File topFile, final File childFile, boolean fuzzy) {
    String topPath = toNormalizedPath(topFile, false);
    String childPath = toNormalizedPath(childFile, false);

    boolean fuzzyApplied = false;
    // With fuzzy set, a failed prefix test is retried after NFC Unicode normalization of both
    // strings, so a name stored in composed and in decomposed form still matches.
    if (!childPath.startsWith(topPath)) {
      if (!fuzzy) return null;

      topPath = Normalizer.normalize(topPath, Normalizer.Form.NFC);
      childPath = Normalizer.normalize(childPath, Normalizer.Form.NFC);
      fuzzyApplied = true;

      if (!childPath.startsWith(topPath)) return null;
    }

    String absoluteChildPath;
    if (fuzzyApplied) {
      absoluteChildPath = toNormalizedPath(childFile, true);
      absoluteChildPath = Normalizer.normalize(childPath, Normalizer.Form.NFC);
    } else {
      absoluteChildPath = toNormalizedPath(childFile, true);
    }

    final String relativePath = absoluteChildPath.substring(topPath.length());
    // A remainder that does not start with a slash means only part of a name matched, as for child
    // "/x/ab" under top "/x/a", so null is returned; an empty remainder gives the root.
    if (relativePath.length() > 0 && relativePath.charAt(0) != '/') {
      return null;
    }

    return RepositoryPath.of(relativePath);
  }

  public static String toNormalizedPath(File file, boolean preserveCase) {
    if (!file.isAbsolute()) throw new BugException(file.toString());

    File upper = new File(file.getAbsolutePath());
    File lower = new File(file.getAbsolutePath().toLowerCase());

    String pathString;
    // File.equals ignores case only on platforms whose path comparison does, so only there, and
    // only without preserveCase, is the lowercased form used, which lets prefix tests ignore case.
    if (preserveCase || !lower.equals(upper)) {
      pathString = upper.getAbsolutePath();
    } else {
      pathString = lower.getAbsolutePath();
    }
    // On Windows and OS/2, backslashes become slashes so that prefixes and remainders use
    // repository-style separators.
    if (Platform.isWindows() || Platform.isOs2()) {
      pathString = pathString.replace('\\', '/');
    }

    // Dropping a trailing slash turns a root "/" into "", so a child "/x" still gives the
    // remainder "/x".
    if (pathString.endsWith("/")) {
      pathString = pathString.substring(0, pathString.length() - 1);
    }
    return pathString;
  }
}
