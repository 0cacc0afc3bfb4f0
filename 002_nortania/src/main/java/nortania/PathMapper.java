/*
 * Contract for converting between repository path strings and local files in both directions.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface PathMapper {
  File toFile(@NotNull String repositoryPath);

  @NotNull
  String toPathString(@NotNull File file);
}
