/*
 * Supplies a new stream over a fixed file each time open is called; the caller owns each returned
 * stream, and toString shows the file's absolute path.
 */
package nortania;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public final class FileInputSource implements InputStreamSource {
  private final File file;

  public FileInputSource(@NotNull File file) {
    this.file = file;
  }

  @Override
  @NotNull
  public InputStream open() throws FileNotFoundException {
    return new FileInputStream(file);
  }

  @Override
  public String toString() {
    return file.getAbsolutePath();
  }
}
