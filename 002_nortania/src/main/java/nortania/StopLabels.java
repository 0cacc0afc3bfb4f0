package nortania;

/**
 * Texts of the action that stops the running directory comparison.
 */
final class StopLabels {
	private StopLabels() {
	}

	public static String getLabel() {
		return Messages2.getStopText();
	}

	public static String getDescription() {
		return "Stop the running comparison.";
	}

	public static String getTooltip() {
		return Messages2.getStopText();
	}
}
