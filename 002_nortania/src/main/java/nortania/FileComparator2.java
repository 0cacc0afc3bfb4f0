/*
 * A contract for classifying a file's content and for deciding the ComparisonStatus of a pair of
 * files.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import org.jetbrains.annotations.NotNull;

public interface FileComparator2 {
  @NotNull
  ContentType readContentType(File file) throws IOException;

  @NotNull
  ComparisonStatus compareContent(@NotNull File leftFile, @NotNull File rightFile, @NotNull ProgressListener3 progressListener);
}
