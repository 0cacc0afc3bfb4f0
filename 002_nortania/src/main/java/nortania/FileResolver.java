/*
 * Maps repository paths to files under a fixed root directory given at construction.
 */
package nortania;

import java.io.File;
import org.jetbrains.annotations.NotNull;

public final class FileResolver {
  @NotNull
  private final File root;

  public FileResolver(@NotNull File root) {
    if (root == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.root = root;
    }
  }

  @NotNull
  public File resolve(@NotNull RepositoryPath location) {
    if (location == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      File result;
      if (location.isRoot()) {
        result = this.root;
        if (result == null) {
          throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return result;
      } else {
        result = new File(this.root, location.getPath());
        if (result == null) {
          throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
          return result;
        }
      }
    }
  }

  /**
   * False when the root is missing or is a regular file.
   */
  public boolean isRootDirectory() {
    return this.root.isDirectory();
  }
}
