/*
 * Static helpers for settings-file failures. A missing file only logs a warning. A read error
 * renames the file to its absolute path plus ".corrupt", logs the error with its cause, and adds
 * the file to the caller's deleteFiles set.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class FileErrorHandler {
  public static void reportMissingFile(FileNotFoundException e, File file, LeveledLog log) {
    log.warn("File '" + file + "' not found. It will be created automatically. Details: " + e.getMessage());
  }

  public static void handleReadError(
      @NotNull Exception e,
      @NotNull File file,
      @NotNull LeveledLog log,
      @NotNull Set deleteFiles) {
    quarantineCorruptFile(e, file, log);
    // The File passed in, carrying the original path, is what goes into the set.
    deleteFiles.add(file);
  }

  private static void quarantineCorruptFile(@NotNull Exception e, @NotNull File file, @NotNull LeveledLog log) {
    final String fileName = file.getAbsolutePath();
    new File(fileName).renameTo(new File(fileName + ".corrupt"));
    log.error("Error reading file " + fileName, e);
  }

}
