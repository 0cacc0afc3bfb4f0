package nortania;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Texts of the evaluation reminder (DemoAwareWindow, EvaluationReminderMessage).
 */
public final class ReminderTexts {
	private static final long DAY = 24L * 60 * 60 * 1000;

	private ReminderTexts() {
	}

	/**
	 * The reminder's message: the end of the evaluation and the days left until then.
	 */
	@NotNull
	public static String formatDate(@Nullable Date evaluationEnd, @NotNull DateFormat dateFormat) {
		return formatDate(evaluationEnd, dateFormat, System.currentTimeMillis());
	}

	@NotNull
	static String formatDate(@Nullable Date evaluationEnd, @NotNull DateFormat dateFormat, long now) {
		if (evaluationEnd == null) {
			return "You are evaluating " + AppPaths.getName() + ".";
		}
		long daysLeft = getDaysLeft(evaluationEnd, now);
		String end;
		synchronized (dateFormat) {
			end = dateFormat.format(evaluationEnd);
		}
		if (daysLeft <= 0) {
			return "Your evaluation period has ended on " + end + ".";
		}
		return "Your evaluation period ends on " + end + " (" + daysLeft + (daysLeft == 1 ? " day" : " days") + " left).";
	}

	/**
	 * Whole days from now until the end of the evaluation, a started day counting as a day.
	 */
	static long getDaysLeft(@NotNull Date evaluationEnd, long now) {
		long left = evaluationEnd.getTime() - now;
		return left <= 0 ? 0 : (left + DAY - 1) / DAY;
	}

	@NotNull
	public static String getReminderText(boolean shopEnabled) {
		String text = "To use " + AppPaths.getName() + " for commercial purposes after the evaluation period, you need a license.";
		if (shopEnabled) {
			return text + " You can purchase one on our web site:";
		}
		return text + " Please contact " + AppPaths.getSupportContact() + " to purchase one.";
	}
}
