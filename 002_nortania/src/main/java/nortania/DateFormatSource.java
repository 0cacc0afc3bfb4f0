/*
 * Supplies a date DateFormat and a time DateFormat. AbstractDateFormatter fetches both at
 * construction.
 */
package nortania;

import java.text.DateFormat;

public interface DateFormatSource {
  DateFormat getDateFormat();
  DateFormat getTimeFormat();
}
