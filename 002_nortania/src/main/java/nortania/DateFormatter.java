package nortania;

import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The application's way to show a point in time: only the time for today,
 * the date and the time for any other day.
 */
public class DateFormatter {

    @NotNull
    public String format(@NotNull Date date, @NotNull DateFormatterBase formats) {
        if (isToday(date)) {
            return formats.formatTime(date);
        }
        return formats.formatDate(date) + " " + formats.formatTime(date);
    }

    private static boolean isToday(@NotNull Date date) {
        final Calendar now = Calendar.getInstance();
        final Calendar then = Calendar.getInstance();
        then.setTime(date);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
               && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
