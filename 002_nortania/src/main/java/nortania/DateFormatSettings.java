/*
 * Holds the user's date pattern, time pattern and time-zone id, stores them as three strings, and
 * builds DateFormat objects from them on demand. A pattern left null is derived from the locale's
 * SHORT format through DatePatternUtils.patternOf, which also gets a literal pattern. Each format
 * is created lazily, gets the resolved time zone, is wrapped by DatePatternUtils, and stays cached
 * until a setter clears the formats that depend on the changed pattern. createFactory registers
 * the class with a creator, so instances can be rebuilt and then filled by load.
 */
package nortania;

import java.text.DateFormat;
import java.util.TimeZone;

public class DateFormatSettings implements Storable, DateFormatSource {
  private String timePattern;
  private String datePattern;
  private String timeZoneId;

  /**
   * Cached formats, where null means "rebuild on the next request". dateFormat uses the combined
   * date-and-time pattern.
   */
  private DateFormat dateFormat;
  private DateFormat dateOnlyFormat;
  private DateFormat timeFormat;
  /**
   * Resolved on first use and then kept.
   */
  private TimeZone timeZone;

  /**
   * Registers this class under the name "DateFormatSettings", with DateSettingsFactory as the
   * creator.
   */
  public static Registry createFactory() {
    final ObjectRegistry result = new ObjectRegistry();
    result.registerWithClass("DateFormatSettings", DateFormatSettings.class, new DateSettingsFactory());
    return result;
  }

  @Override
  public DateFormat getDateFormat() {
    if (dateFormat == null) {
      // Uses the combined pattern. For example, date "dd.MM.yy" and time "HH:mm" give "dd.MM.yy
      // HH:mm".
      dateFormat = DatePatternUtils.createDateFormat(getDateTimePattern());
      // When createDateFormat returns null for the pattern, the locale's default date-time format
      // is used instead.
      if (dateFormat == null)
        dateFormat = DateFormat.getDateTimeInstance();
      dateFormat = applyTimeZone(dateFormat);
    }

    return dateFormat;
  }

  @Override
  public DateFormat getTimeFormat() {
    if (timeFormat == null) {
      ensureTimePattern();
      timeFormat = DatePatternUtils.createDateFormat(timePattern);
      if (timeFormat == null)
        timeFormat = DateFormat.getTimeInstance();
      timeFormat = applyTimeZone(timeFormat);
    }

    return timeFormat;
  }

  public String getDateTimePattern() {
    ensureDatePattern();
    ensureTimePattern();
    return datePattern + ' ' + timePattern;
  }

  public String getDatePattern() {
    ensureDatePattern();
    return datePattern;
  }

  public void setDatePattern(String pattern) {
    datePattern = pattern;

    // A date-pattern change invalidates the combined format but leaves the time-only format
    // cached.
    dateOnlyFormat = null;
    dateFormat = null;
  }

  public String getTimePattern() {
    ensureTimePattern();
    return timePattern;
  }

  public void setTimePattern(String pattern) {
    timePattern = pattern;

    // The time pattern is part of both the combined format and the time-only format, so both are
    // cleared.
    dateFormat = null;
    timeFormat = null;
  }

  private void ensureTimePattern() {
    if (timePattern == null) {
      timePattern = DatePatternUtils.patternOf(DateFormat.getTimeInstance(DateFormat.SHORT), "HH:mm:ss");
    }
  }

  private void ensureDatePattern() {
    if (datePattern == null) {
      datePattern = DatePatternUtils.patternOf(DateFormat.getDateInstance(DateFormat.SHORT), "yyyy-MM-dd");
    }
  }

  private DateFormat applyTimeZone(DateFormat df) {
    df.setTimeZone(resolveTimeZone());
    return DatePatternUtils.wrapFormat(df);
  }

  private TimeZone resolveTimeZone() {
    if (timeZone == null) {
      // A missing id counts as empty, and an empty id selects the JVM default zone.
      if (timeZoneId == null) {
        timeZoneId = "";
      }

      if (timeZoneId.length() > 0) {
        // TimeZone.getTimeZone returns GMT for an id it does not recognize.
        timeZone = TimeZone.getTimeZone(timeZoneId);
      } else {
        timeZone = TimeZone.getDefault();
      }
    }

    return timeZone;
  }

  @Override
  public void save(SettingsWriter settingsWriter) {
    if (settingsWriter == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));

    // Writes the raw fields, so a pattern that was never set is stored as null rather than as its
    // derived default.
    settingsWriter.setString("datePattern", datePattern);
    settingsWriter.setString("timePattern", timePattern);
    settingsWriter.setString("timeZone", timeZoneId);
  }

  @Override
  public void load(SettingsReader settingsReader) throws ConfigException {
    if (settingsReader == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));

    // Missing keys load as null, and the getters then derive the locale defaults again.
    datePattern = settingsReader.getString("datePattern", (String) null);
    timePattern = settingsReader.getString("timePattern", (String) null);
    timeZoneId = settingsReader.getString("timeZone", (String) null);
  }
}
