/*
 * Records where a scan found a problem: a line, a column and, for a bad character, that character.
 * toString turns the record into a message.
 */
package nortania;

public class LineScanResult {

   private final int line;
   private final int column;
   private final Character character;

   /**
    * Marks "no finding" with -1 positions, for which toString yields empty text.
    */
   public LineScanResult() {
      line = -1;
      column = -1;
      character = null;
   }

   public LineScanResult(LineSeparatorDetector detector, Character character) {
      this(detector.getLineCount(), detector.getColumnCount(), character);
   }

   /**
    * Only this constructor checks positions, and both must be zero or more.
    */
   private LineScanResult(int line, int column, Character character) {
      Assertions.check(line >= 0);
      Assertions.check(column >= 0);
      this.line = line;
      this.column = column;
      this.character = character;
   }

   @Override
   public String toString() {
      if (line < 0 || column < 0) {
         return "";
      }
      StringBuilder result = new StringBuilder();

      // With a character, the message gives its hex code, passing a width of 4 above 255 and 2
      // otherwise, plus the line and position. Without a character, the line is reported as
      // exceeding the column count.
      if (character != null) {
         char c = character.charValue();
         result.append("invalid character 0x");
         StringUtils.appendHex(c, c > 255 ? 4 : 2, result);
         result.append(" in line ").append(line);
         result.append(", at position ").append(column);
      } else {
         result.append("line ").append(line);
         result.append(" contains more than ").append(column).append(" characters");
      }
      return result.toString();
   }

}
