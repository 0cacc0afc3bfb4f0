/*
 * The default FileComparator2. It classifies a file as missing, text or binary by scanning it for
 * invalid characters, and it reduces content comparison to an unchanged-or-modified verdict from
 * FileComparator.filesEqual.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import org.jetbrains.annotations.NotNull;

public final class DefaultFileComparator implements FileComparator2 {
  /**
   * Shared by all instances; the plain ReaderFactory is wrapped by EncodingFactory before the
   * scanner uses it.
   */
  private static final ReaderFactory2 readerFactory = EncodingFactory.wrap(new ReaderFactory());
  private final InvalidCharacterScanner ioService;

  public DefaultFileComparator(@NotNull InvalidCharacterScanner service) {
    if (service == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.ioService = service;
    }
  }

  public ContentType readContentType(File file) throws IOException {
    // A non-regular file is NONE without being read; otherwise any invalid character found by the
    // scanner makes it BINARY.
    return !file.isFile() ? ContentType.NONE : (this.ioService.findInvalidCharacter(readerFactory, new FileInputSource(file)) != null ? ContentType.BINARY : ContentType.TEXT);
  }

  public ComparisonStatus compareContent(File left, File right, ProgressListener3 progressListener) {
    return FileComparator.filesEqual(left, right) ? ComparisonStatus.unchanged : ComparisonStatus.modified;
  }
}
