package nortania;

/**
 * Token rule for {@link BaseTokenizer} that splits camel-case words: an
 * upper-case letter or a digit that follows a lower-case letter starts a new
 * token.
 */
public final class CamelCaseSplitter extends DelimitedSplitter {

	public CamelCaseSplitter(String x) {
		super(x);
	}

	@Override
	protected boolean isBoundary(char cur, char prev, boolean isBoundary) {
		if (!isWordChar(cur) && !isDigitChar(cur)) {
			return false;
		}
		if (!isWordChar(prev) && !isDigitChar(prev)) {
			return false;
		}
		if (Character.isLowerCase(cur)) {
			return isBoundary || isWordChar(prev);
		}
		if (!isBoundary) {
			return isUpper(prev);
		}
		return isUpper(prev) || isDigitChar(prev);
	}

	private boolean isUpper(char prev) {
		return isWordChar(prev) && !Character.isLowerCase(prev);
	}
}
