/*
 * Scans text read through a LineSeparatorDetector for the first disallowed control character or
 * overlong line. It returns the position as a LineScanResult, or null when nothing is found. The
 * detector supplies the line and column counts to the result and is closed in the finally block on
 * every exit path.
 */
package nortania;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class InvalidCharacterScanner {

   /**
    * Longest allowed line, read from a prefixed system property.
    */
   public static final int MAX_LINE_LENGTH = SystemProperties.getPrefixedInt("compare.text.maxLineLength", 100, 50_000, 10000);

   private final int maxScanOffset;
   private final boolean whitespaceOnly;

   public InvalidCharacterScanner(int maxScanOffset) {
      this(maxScanOffset, false);
   }

   public InvalidCharacterScanner(int maxScanOffset, boolean whitespaceOnly) {
      this.maxScanOffset = maxScanOffset;
      this.whitespaceOnly = whitespaceOnly;
   }

   public LineScanResult findInvalidCharacter(@NotNull ReaderFactory2 readerFactory, InputStreamSource source) throws IOException {
      if (source == null) {
         return null;
      }
      final LineSeparatorDetector lineSeparatorDetector = new LineSeparatorDetector(readerFactory.open(source));
      Throwable primaryException = null;
      try {
         int colNumber = 0;
         int ch = lineSeparatorDetector.read();
         // colNumber counts characters since the last CR or LF. A line fails as soon as that count
         // reaches MAX_LINE_LENGTH, and this check runs before the character test, so such a
         // result carries no character.
         for (int offset = 0; ch >= 0; ch = lineSeparatorDetector.read(), offset++) {
            if (ch == '\n' || ch == '\r') {
               colNumber = 0;
            } else {
               colNumber++;
               if (colNumber >= MAX_LINE_LENGTH) {
                  return new LineScanResult(lineSeparatorDetector, null);
               }
            }
            // only the first 512 KiB are inspected
            if (offset > 512 * 1024) {
               return null;
            }
            // Characters past maxScanOffset still count toward line length, but they are no longer
            // tested.
            if (offset <= maxScanOffset && isInvalidCharacter(ch)) {
               return new LineScanResult(lineSeparatorDetector, (char) ch);
            }
         }
         return null;
      } catch (Throwable t) {
         primaryException = t;
         throw t;
      } finally {
         if (lineSeparatorDetector != null) {
            // If close fails after an earlier failure, its exception is attached as suppressed, so
            // the first exception is the one that propagates.
            if (primaryException != null) {
               try {
                  lineSeparatorDetector.close();
               } catch (Throwable t2) {
                  primaryException.addSuppressed(t2);
               }
            } else {
               lineSeparatorDetector.close();
            }
         }
      }
   }

   /**
    * With whitespaceOnly, only NUL counts as invalid; otherwise any code below 9 does, so 0x07 is
    * invalid while tab (9) is not.
    */
   private boolean isInvalidCharacter(int ch) {
      if (whitespaceOnly) {
         return ch == '\0';
      }
      return ch < 9;
   }
}
