/*
 * Reads successive runs of ASCII digits from a version string as long values. The constructor
 * loads the first number.
 */
package nortania;

final class VersionTokenizer {

  private final String versionString;
  private final int length;

  private int position;
  long value;
  boolean hasNumber;

  public VersionTokenizer(String versionString) {
    this.versionString = versionString;
    length = versionString.length();
    nextNumber();
  }

  public void nextNumber() {
    int result;
    value = 0;
    hasNumber = false;
    for(; position < length; position++) {
      result = versionString.charAt(position);
      // Characters before a run are skipped, and the first non-digit after a run ends it. For
      // example, "1.20" yields 1, then 20, then hasNumber false.
      if(result >= '0' && result <= '9') {
        value *= 10;
        value += (result - '0');
        hasNumber = true;
      }
      else if (hasNumber) {
        break;
      }
    }
  }
}
