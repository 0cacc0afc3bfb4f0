/*
 * Tests ReminderTexts.formatDate with a fixed now and a UTC date format, so the text does not
 * depend on the clock or time zone. The three cases cover days still left, the last day and a
 * period already ended.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The evaluation reminder tells the end of the evaluation and the days left.
 */
class ReminderTextsTest {
	/**
	 * Milliseconds in one day.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	void reminderShowsTheEndAndTheDaysLeft() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		long now = 1_800_000_000_000L;
		// Ten days and one millisecond after now; the expected 11 days left shows a partial day is
		// counted as a whole one.
		Date end = new Date(now + 10 * DAY + 1);

		assertEquals("Your evaluation period ends on " + format.format(end) + " (11 days left).",
				ReminderTexts.formatDate(end, format, now));
		// One second before the end the text reads 1 day left, in the singular.
		assertEquals("Your evaluation period ends on " + format.format(end) + " (1 day left).",
				ReminderTexts.formatDate(end, format, end.getTime() - 1000));
		// One millisecond past the end switches to the ended text, without a day count.
		assertEquals("Your evaluation period has ended on " + format.format(end) + ".",
				ReminderTexts.formatDate(end, format, end.getTime() + 1));
	}
}
