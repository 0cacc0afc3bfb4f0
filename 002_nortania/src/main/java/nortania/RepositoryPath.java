/*
 * Immutable repository path with equality defined by its string; resolve and relativize build new
 * paths, while getParent and isAncestorOf walk the hierarchy by slash positions. The constructor
 * rejects any string with no leading slash or with a trailing one, except "/" itself.
 */
package nortania;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An abstract, OS-independent path of a repository item (always with leading slash).
 *
 */
public class RepositoryPath {
  public static final RepositoryPath ROOT = new RepositoryPath("/", true);

  @NotNull
  public static RepositoryPath of(@NotNull String path) {
    return resolve(ROOT, path);
  }

  @NotNull
  public static RepositoryPath resolve(@NotNull RepositoryPath base, @NotNull String relativePath) {
    // Leading and trailing slashes are trimmed from the relative part; an empty part or "."
    // returns base, so of("") and of("/") both give ROOT.
    int start = ((relativePath.startsWith("/")) ? 1 : 0);
    int end = relativePath.length();
    if (relativePath.endsWith("/") && end > 1) end--;

    if (start == end) return base;
    if (start == end - 1 && relativePath.charAt(start) == '.') return base;

    String basePath = base.path;
    String relativePart = relativePath.substring(start, end);

    // Only the root ends with a slash, so resolve(ROOT, "a/") gives "/a" and resolve("/a", "b")
    // gives "/a/b".
    String mergedPath = (
        (basePath.charAt(basePath.length() - 1) == '/')
          ? basePath + relativePart
          : basePath + "/" + relativePart
    );

    return new RepositoryPath(mergedPath, false);
  }

  @NotNull private final String path;
  private final boolean root;

  private RepositoryPath(@NotNull String path, boolean root) {
    // An invalid path raises BugException with a hex dump of its UTF-8 bytes, which shows any
    // invisible characters.
    if (path.charAt(0) != '/' || (path.length() > 1 && path.charAt(path.length() - 1) == '/')) throw new BugException(
        path + "\n" + StringUtils.appendHexDump(path.getBytes(StandardCharsets.UTF_8), new StringBuilder()).toString()
    );

    this.path = path;
    this.root = root;
  }

  @Override
  public final String toString() {
    return path;
  }

  @Override
  public final int hashCode() {
    return path.hashCode();
  }

  @Override
  public final boolean equals(Object obj) {
    // The exact same class is required, so a subclass instance never equals a base instance that
    // has the same path.
    if (obj == null || obj.getClass() != getClass()) return false;

    final RepositoryPath other = (RepositoryPath) obj;
    return path.equals(other.path);
  }

  public boolean isRoot() {
    return path.length() == 1;
  }

  @NotNull
  public final String getName() {
    int idx = path.lastIndexOf('/');
    if (idx < 0) return path;
    return path.substring(idx + 1);
  }

  @NotNull
  public final String getPath() {
    return path;
  }

  @Nullable
  public final RepositoryPath getParent() {
    if (isRoot()) return null;

    final int idx = path.lastIndexOf('/');
    // A slash at index 0 marks a top-level item such as "/a", whose parent is ROOT.
    if (idx == 0) return ROOT;
    return new RepositoryPath(path.substring(0, idx), false);
  }

  @NotNull
  public final RepositoryPath getParentNonNull() {
    return Assertions.checkNotNull(getParent());
  }

  @NotNull
  public String getRelativePath() {
    return path.substring(1);
  }

  public boolean isAncestorOf(@NotNull RepositoryPath other) {
    String otherPath = other.path;
    // The other path must be longer, and the character after the prefix must be a slash, so "/a"
    // is an ancestor of "/a/b" but not of "/ab"; the endsWith check covers ROOT.
    if (otherPath.length() < (path.length() + 1)) return false;

    // quick intolerant check for prefix
    if (!otherPath.startsWith(path)) return false;

    return (path.endsWith("/")) || (otherPath.charAt(path.length()) == '/');
  }

  public boolean isAncestorOrSelf(@NotNull RepositoryPath other) {
    return isAncestorOf(other) || equals(other);
  }

  @Nullable
  public RepositoryPath relativize(@NotNull RepositoryPath ancestor) {
    if (ancestor.isRoot()) return this;

    String p = PathStrings.withTrailingSlash(this.path);
    // Adding trailing slashes to both paths stops "/ab" from counting as under "/a".
    String a = PathStrings.withTrailingSlash(ancestor.path);
    if (!p.startsWith(a)) return null;

    if (p.length() == a.length()) return ROOT;

    // Cutting one character before the ancestor's end keeps the leading slash: "/a/b/c" under "/a"
    // gives "/b/c/", and then "/b/c".
    String rel = p.substring(a.length() - 1);
    String relNoSlash = rel.substring(0, rel.length() - 1);

    return new RepositoryPath(relNoSlash, false);
  }
}
