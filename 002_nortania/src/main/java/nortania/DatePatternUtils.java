package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * Utilities for working with SimpleDateFormat's date patterns.
 */
public final class DatePatternUtils {

  /**
   * Checks if the specified {@code pattern} is valid and does not contain any
   * {@code reservedCharacters}.
   *
   * @param pattern Date pattern to validate
   * @param reservedCharacters A set of characters to be used in patterns that are reserved
   * @return true for a valid pattern
   */
  public static boolean isValidDatePattern(String pattern, String reservedCharacters) {
    Set<Character> seen = new HashSet<>();
    char currentLetter = '\0';
    int currentLength = 0;
    boolean insideText = false;

    for (int i = 0; i < pattern.length(); ++i) {
      char current = pattern.charAt(i);
      if (current == '\0') {
        return false;
      }

      if (current == '\'') {
        currentLetter = 0; // reset counter whenever quote char is encountered
        currentLength = 0;
        insideText = !insideText;
      } else if (!insideText && Character.isLetter(current)) {
        if (StringUtils.containsChar(reservedCharacters, current)) {
          return false;
        }

        if (current == currentLetter) {
          if (++currentLength > 4) {
            return false;
          }
        } else {
          currentLetter = current;
          currentLength = 1;
          if (!seen.add(Character.valueOf(currentLetter))) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Creates {@code DateFormat} for the specified {@code pattern}.
   *
   * @param pattern DateFormat specific pattern
   * @return {@code null} if {@code null} or invalid pattern is passed.
   */
  public static DateFormat createDateFormat(String pattern) {
    DateFormat dateFormat = null;
    if (pattern != null) {
      try {
        dateFormat = new SimpleDateFormat(pattern);
      } catch (final IllegalArgumentException aex) {
        logInvalidPattern(pattern, aex);
      }
    }
    return dateFormat;
  }

  /**
   * Normalizes the specified {@code pattern}: the first occurrence of each of the letters
   * d, M, y, H, h, K, k, m and s becomes a group of two letters (four for 'y' if
   * {@code fourDigitsOnYears} is set), later occurrences of the same letter are dropped and
   * all other characters are kept.
   *
   * @param pattern Date pattern to normalize
   * @param fourDigitsOnYears Indicates whether 4 digits are to be forced of the year
   * @return String Normalized pattern
   */
  public static String normalizePattern(String pattern, boolean fourDigitsOnYears) {

    StringBuilder week = new StringBuilder(30);

    for (int i = 0, max = pattern.length(); i < max; ++i) {
      char character = pattern.charAt(i);
      if (StringUtils.containsChar("dMyHhKkms", character)) {
        // only the first occurrence of a letter is written, as a two-letter group
        if (!StringUtils.containsChar(week, character)) {
          if (fourDigitsOnYears && character == 'y') {
            week.append(character);
            week.append(character);
          }
          week.append(character);
          week.append(character);
        }
      } else {
        week.append(character);
      }
    }

    return week.toString();
  }

  /**
   * Returns the pattern used by the specified {@code dateFormat}. The pattern is normalized
   * as specified by {@link #normalizePattern}. The dateFormat parameter can be any kind
   * of {@code DateFormat}, however, pattern is returned for {@code java.text.SimpleDateFormat}
   * instances only. For all other types of formatters, {@code defaultPattern} is returned.
   *
   * @param dateFormat DateFormat where to get the pattern from
   * @param defaultPattern Default value to be returned if dateFormat is not Simple DateFormat
   * @return Pattern part of dateFormat, or defaultValue if another type of <b>dateFormat</b>
   * is passed in.
   */
  public static String patternOf(DateFormat dateFormat, String defaultPattern) {
    if (dateFormat instanceof SimpleDateFormat) {
      return normalizePattern(((SimpleDateFormat) dateFormat).toPattern(),
          defaultPattern != null && defaultPattern.contains("yyy"));
    }
    return defaultPattern;
  }

  /**
   * Logs a message when a pattern is not valid.
   *
   * @param pattern Invalid pattern
   * @param cause Exception
   */
  public static void logInvalidPattern(String pattern, IllegalArgumentException cause) {
    final LeveledLog logger = Logging.getLogger("sm.settings.date");
    logger.error("Invalid date-pattern '" + pattern + "'", cause);
  }

  public static DateFormat wrapFormat(DateFormat format) {
    return new SynchronizedDateFormat(format);
  }
}
