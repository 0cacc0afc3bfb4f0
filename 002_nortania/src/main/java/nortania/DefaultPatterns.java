package nortania;

/**
 * Labels of the directory filter pattern lists.
 */
public final class DefaultPatterns {
	public static String getIncludePatterns() {
		return "Include Directories:";
	}

	public static String getExcludePatterns() {
		return "Exclude Directories:";
	}
}
