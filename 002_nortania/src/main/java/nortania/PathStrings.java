/*
 * String helpers for trailing slashes and for showing repository paths relative to the root.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class PathStrings {
  @NotNull
  public static String withTrailingSlash(@NotNull final String path) {
    if (path.endsWith("/")) return path;
    return path + '/';
  }

  @NotNull
  public static String toRelativeString(@NotNull RepositoryPath path) {
    String s = path.getPath();
    // The root "/" becomes "."; "/a/b" becomes "a/b".
    if (s.length() < 2) return ".";
    return s.substring(1);
  }
}
