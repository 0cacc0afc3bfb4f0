/*
 * Static comparison helpers that return negative, zero or positive ints, with null sorted after
 * non-null values. compareNatural walks both strings together and compares digit runs by numeric
 * value. Case and leading-zero differences count only as tie-breakers. compareVersions uses
 * VersionTokenizer to pull successive numbers from each string and compares them as longs.
 */
package nortania;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class Comparisons {

  /**
   * Shared comparator for String items, using case-insensitive natural order.
   */
  public static final Comparator STRING_COMPARATOR = new NaturalStringComparator();

  public static boolean equal(Object a, Object b) {
    return  a == b || a != null && a.equals(b);
  }

  /**  Compares the two specified Comparable objects. Considers the null object to be greater
   * than any not null object.
   * @see #compareNulls(Object, Object)
   */
  public static int compareNullsFirst(Comparable a, Comparable b) {
    if (a == null) {
      return  (b == null) ? 0 : 1;
    }
    else if (b == null) {
      return -1;
    }
    else return a.compareTo(b);
  }

  public static int compareInts(int a, int b) {
    if (a == b) return 0;
    return  (a > b) ? 1 : -1;
  }

  public static int compareLongs(long a, long b) {
    if (a == b) return 0;
    return  (a > b) ? 1 : -1;
  }


  /**
   * Returns 0 whenever both are non-null, so the caller must still compare the values themselves.
   * A null sorts after a non-null.
   */
  public static int compareNulls(Object a, Object b) {
    if (a == null) {
      return  (b == null) ? 0 : 1;
    }
    else {
      return  (b == null) ? -1 : 0;
    }
  }


  public static int applySign(int r, boolean reverse) {
    return reverse ? -r : r;
  }


  /**
   * (true, false) returns -1, so true sorts before false in ascending order.
   */
  public static int compareBooleans(boolean a, boolean b) {
    if (a == b) return 0;
    else return b ? 1 : -1;
  }


  /**
   * Natural order: runs of digits are compared by their numeric value; case differences
   * (when ignoring case) and leading zeros only decide between otherwise equal strings.
   */
  public static int compareNatural(@NotNull String s1, @NotNull String s2, boolean ignoreCase) {
    int len1 = s1.length();
    int len2 = s2.length();
    int result = 0;
    int s1Shift = 0;
    int s2Shift = 0;
    // Tie-breakers are recorded at their first occurrence: ignoredCharsResult for digit-run
    // lengths that differ only by leading zeros, and nonIgnoredCharsResult for case-only
    // differences.
    int ignoredCharsResult = 0;
    int nonIgnoredCharsResult = 0;

    while (s1Shift < len1 && s2Shift < len2) {
      char s1Char = s1.charAt(s1Shift);
      char s2Char = s2.charAt(s2Shift);

      boolean s1IsDigit = isDigit(s1Char);
      boolean s2IsDigit = isDigit(s2Char);

      // Each loop below consumes a whole digit run and counts only the digits after its leading
      // zeros, so "007" counts 1 significant digit.
      if (s1IsDigit && s2IsDigit) {
        int s1DigitStart = s1Shift;

        int s1Digits = 0;
        for (; s1Shift < len1; s1Shift++) {
          s1Char = s1.charAt(s1Shift);
          if (!isDigit(s1Char)) break;
          if (s1Char == '0' && s1Digits <= 0) continue; // ignore insignificant zero digits at start
          s1Digits++;
        }

        int s2DigitStart= s2Shift;
        int s2Digits = 0;
        for (; s2Shift < len2; s2Shift++) {
          s2Char = s2.charAt(s2Shift);
          if (!isDigit(s2Char)) break;
          if (s2Char == '0' && s2Digits <= 0) continue; // ignore insignificant zero digits at start
          s2Digits++;
        }

        // more digits - longer number
        if (s1Digits != s2Digits) {
          // For example, "a2" vs "a10" gives 1 vs 2 significant digits, so the result is -1.
          result = compareInts(s1Digits, s2Digits);
          break;
        }
        else {
          // The significant-digit counts are equal, so digiShift steps back from each run's end
          // and compares digits from most to least significant.
          int s2Shift1 = s2Shift;
          int digiShift = s1Digits;
          do {
            s2Shift = s2Shift1;
            while (digiShift > 0) {
              char s1Char1 = s1.charAt(s1Shift - digiShift);
              char s2Char1 = s2.charAt(s2Shift - digiShift);

              if (s1Char1 != s2Char1) {
                result = compareInts(s1Char1, s2Char1);
                break;
              }
              digiShift--;
            }
          }
          while (false);

          if (result != 0) break;
          // For example, "a01" vs "a1" are numerically equal, so run lengths 2 vs 1 record 1,
          // which is used only if nothing else differs.
          if (ignoredCharsResult == 0) {
            ignoredCharsResult = compareInts(s1Shift - s1DigitStart, s2Shift - s2DigitStart);
          }
        }
      }
      else {
        if (s1Char == s2Char) {
          s1Shift++;
          s2Shift++;
        }
        else {
          // we say, digit is always less than both lowerCase and upperCase regardless of upper/lowerCase and alphabetic order
          int thisResult = compareInts(s1Char, s2Char);

          // With ignoreCase set, only a lower-case difference ends the scan. For example, "A" vs
          // "a" compares 65 with 97 and records -1 as a tie-breaker.
          if (ignoreCase) {
            int lowerCaseCompare = compareInts(Character.toLowerCase(s1Char), Character.toLowerCase(s2Char));
            if (lowerCaseCompare != 0) {
              result = lowerCaseCompare;
              break;
            }
            else {
              if (nonIgnoredCharsResult == 0) {
                nonIgnoredCharsResult = thisResult;
              }
            }

            s1Shift++;
            s2Shift++;
          }
          else {
            result = thisResult;
            break;
          }
        }
      }
    }

    // If the scan made no decision, the string with more characters left sorts later ("ab" after
    // "a"). After that, the case tie-breaker applies, then the leading-zero one.
    if (result == 0) {
      int s1Length = len1 - s1Shift;
      int s2Length = len2 - s2Shift;

      if (s1Length != s2Length) {
        result = compareInts(s1Length, s2Length);
      }
      else if (nonIgnoredCharsResult != 0) {
        result = nonIgnoredCharsResult;
      }
      else if (ignoredCharsResult != 0) {
        result = ignoredCharsResult;
      }
    }

    return result;
  }


  public static int compareNaturalIgnoreCase(@NotNull String s1, @NotNull String s2) {
    return compareNatural(s1, s2, true);
  }

  /**
   * Compares the numeric parts of two version strings; a missing part counts as 0.
   */
  public static int compareVersions(String v1, String v2){
    VersionTokenizer tokenizer1 = new VersionTokenizer(v1);
    VersionTokenizer tokenizer2 = new VersionTokenizer(v2);

    // For example, "1.2" vs "1.2.0" returns 0 because the extra part is 0. "1.10" vs "1.9"
    // compares 10 with 9 and returns 1.
    while (tokenizer1.hasNumber || tokenizer2.hasNumber) {
      if (!tokenizer1.hasNumber) {
        if (tokenizer2.value != 0) return -1;
      }
      else if (!tokenizer2.hasNumber) {
        if (tokenizer1.value != 0) return 1;
      }
      else {
        int rst = compareLongs(tokenizer1.value, tokenizer2.value);
        if (rst != 0) return rst;
      }
      tokenizer1.nextNumber();
      tokenizer2.nextNumber();
    }
    return 0;
  }

  /**
   * Only ASCII 0-9 count as digits here; any other character is compared as text.
   */
  private static boolean isDigit(char c) {
    return '0' <= c && c <= '9';
  }

}
