/*
 * Turns an InputStreamSource into a character Reader. The InputStreamReader is built without a
 * charset, so the platform default applies.
 */
package nortania;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import org.jetbrains.annotations.NotNull;

final class ReaderFactory implements ReaderFactory2 {
  /**
   * The caller owns the returned reader and must close it, which also closes the underlying
   * stream. A FileNotFoundException from opening the source propagates.
   */
  @NotNull
  public Reader open(@NotNull InputStreamSource source) throws FileNotFoundException {
    if (source == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      InputStream inputStream = source.open();
      Reader reader = new InputStreamReader(inputStream);
      if (reader == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
        return reader;
      }
    }
  }
}
