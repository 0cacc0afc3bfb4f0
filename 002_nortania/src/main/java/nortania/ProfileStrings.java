/*
 * Static source of fixed English labels and descriptions for directory compare profiles and their
 * synchronization options. Each method returns a constant string. directoryCompareTitle and
 * directoryCompareName return identical text, and each apply description says which side is
 * changed to equal the other.
 */
package nortania;

public final class ProfileStrings {
	public static String directoryCompareTitle() {
		return "New Directory Compare";
	}

	public static String directoryCompareName() {
		return "New Directory Compare";
	}

	public static String leftLabel() {
		return "Left";
	}

	public static String rightLabel() {
		return "Right";
	}

	public static String openProfileLabel() {
		return "Open Profile";
	}

	public static String compareLabel() {
		return "Compare";
	}

	public static String applyLeftToRightLabel() {
		return "Apply Left to Right";
	}

	public static String applyRightLabel() {
		return "Apply Right";
	}

	public static String applyRightDescription() {
		return "Adds/updates/removes right files to make equal to left files.";
	}

	public static String applyRightToLeftLabel() {
		return "Apply Right to Left";
	}

	public static String applyLeftLabel() {
		return "Apply Left";
	}

	public static String applyLeftDescription() {
		return "Adds/updates/removes left files to make equal to right files.";
	}

	public static String emptyDirectoriesLabel() {
		return "Add/remove empty directories";
	}

	public static String pruneEmptyDirectoriesLabel() {
		return "Prune empty directories after synchronization";
	}
}
