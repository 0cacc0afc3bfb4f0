/*
 * Supplies fixed English labels, titles and descriptions for the pane layouts: all three files,
 * left and right above merge, left with merge, and merge with right.
 */
package nortania;

public final class ViewModeLabels {

	public static String getAllLabel() {
		return "All";
	}

	/**
	 * Returns the same text as getAllLabel.
	 */
	public static String getAllTitle() {
		return "All";
	}

	public static String getShowAllDescription() {
		return "Show the left, merge and right file.";
	}

	public static String getLeftAboveMergeLabel() {
		return "Left and Right Above Merge";
	}

	public static String getMergeBelowLabel() {
		return "Merge Below";
	}

	public static String getLeftAboveMergeDescription() {
		return "Show the left and right files above the merge file.";
	}

	public static String getLeftMergeLabel() {
		return "Left and Merge";
	}

	/**
	 * A short form of getLeftMergeLabel using "+"; getMergePlusRightLabel does the same for the
	 * merge and right pair.
	 */
	public static String getLeftPlusMergeLabel() {
		return "Left + Merge";
	}
	
	public static String getLeftMergeDescription() {
		return "Show the left and merge file.";
	}

	public static String getMergeRightLabel() {
		return "Merge and Right";
	}

	public static String getMergePlusRightLabel() {
		return "Merge + Right";
	}

	public static String getMergeRightDescription() {
		return "Show the merge and right file.";
	}
}
