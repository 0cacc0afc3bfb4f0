/*
 * Three fixed content kinds for a file. Each has an id returned by toString, a display label, and
 * an ordinal that sorts them TEXT, BINARY, NONE.
 */
package nortania;

import com.miratra.sync.gui.Labeled;

public final class ContentType implements Labeled, Comparable {
  public static final ContentType TEXT = new ContentType("text", "Text", 0);
  public static final ContentType BINARY = new ContentType("binary", "Binary", 1);
  public static final ContentType NONE = new ContentType("none", "None", 2);
  private final String id;
  private final String displayName;
  private final int ordinal;

  /**
   * BINARY wins if either side is binary. Otherwise the result is TEXT, even when both sides are
   * NONE, and the assertions check that only NONE or TEXT remain.
   */
  public static ContentType merge(ContentType left, ContentType right) {
    if (left != BINARY && right != BINARY) {
      Assertions.check(left == NONE || left == TEXT);
      Assertions.check(right == NONE || right == TEXT);
      return TEXT;
    } else {
      return BINARY;
    }
  }

  private ContentType(String id, String name, int ordinal) {
    this.displayName = name;
    this.id = id;
    this.ordinal = ordinal;
  }

  public String getLabel() {
    return this.displayName;
  }

  public int compareOrdinal(ContentType other) {
    return Comparisons.compareInts(this.ordinal, other.ordinal);
  }

  public String toString() {
    return this.id;
  }

  public int compareTo(Object o) {
    return this.compareOrdinal((ContentType) o);
  }
}
