/*
 * Formats dates and times with two DateFormat objects taken once, in the constructor, from the
 * model of the given ViewModelProvider. The view and the type id go to the superclass. Because the
 * references are kept, a format the source later replaces is never picked up here.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;

public abstract class AbstractDateFormatter extends DateFormatterBase {
  private final DateFormat dateFormat;
  private final DateFormat timeFormat;

  protected AbstractDateFormatter(String viewTypeId, ViewModelProvider vmProvider) {
    super(viewTypeId, vmProvider.getView());

    final DateFormatSource dateFormatSource = vmProvider.getModel();
    dateFormat = dateFormatSource.getDateFormat();
    timeFormat = dateFormatSource.getTimeFormat();
  }

  @Override
  public final String formatDate(Date date) {
    return dateFormat.format(date);
  }

  @Override
  public final String formatTime(Date date) {
    return timeFormat.format(date);
  }
}
