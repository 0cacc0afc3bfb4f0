package nortania;

public final class RangeUtils {
  /**
   * Determines whether a given number, of type {@code long}, is included within a
   * closed range, defined by {@code min} and {@code max}.
   *
   * @param min Lower bound
   * @param value Value to compare
   * @param max Upper bound
   * @return true if {@code value} is between min and max.
   */
  public static boolean isBetween(long min, long value, long max) {
    return min <= value && value <= max;
  }

  /**
   * Ensures that a primitive <code>int</code> value remains within an
   * inclusive range.
   *
   * @param min   Lowest allowable value
   * @param value Value to limit
   * @param max   Highest allowable value
   * @return The {@code value} if it is between {@code min} and {@code max},
   * or one of the boundary values if {@code value} is outside the range.
   */
  public static int clamp(int min, int value, int max) {
    if (value < min) {
      return min;
    }

    if (value > max) {
      return max;
    }

    return value;
  }

  /**
   * Ensures that a primitive <code>double</code> value remains within an
   * inclusive range.
   *
   * @param min   Lowest allowable value
   * @param value Value to limit
   * @param max   Highest allowable value
   * @return The {@code value} if it is between {@code min} and {@code max},
   * or one of the boundary values if {@code value} is outside the range.
   */
  public static double clampDouble(double min, double value, double max) {
    if (value < min) {
      return min;
    }

    if (value > max) {
      return max;
    }

    return value;
  }

  /**
   * Returns the length of the intersection of the ranges [s1, e1] and [s2, e2],
   * computed as {@code min(e1, e2) - max(s1, s2)}, or 0 if they do not intersect.
   *
   * @param s1    Starting position of the first range
   * @param e1    Ending position of the first range
   * @param s2    Starting position of the second range
   * @param e2    Ending position of the second range
   * @return Length of the intersection (0 for empty ranges)
   */
  public static int overlap(int s1, int e1, int s2, int e2) {
    Assertions.check(e1 >= s1);
    Assertions.check(e2 >= s2);

    int maxStart = Math.max(s1, s2);
    int minEnd = Math.min(e1, e2);
    int length = minEnd - maxStart;

    return Math.max(0, length);
  }
}
