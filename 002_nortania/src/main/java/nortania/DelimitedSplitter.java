package nortania;

/**
 * Shared character classes for {@link BaseTokenizer} rules: word characters
 * are letters plus a configurable set of extra characters.
 */
abstract class DelimitedSplitter extends BaseTokenizer {

	private final char[] wchars;

	public DelimitedSplitter(String x) {
		this.wchars = x.toCharArray();
	}

	protected final boolean isWordChar(char ch) {
		if (Character.isLetter(ch)) {
			return true;
		}
		for (int i = 0; i < wchars.length; i++) {
			if (ch == wchars[i]) {
				return true;
			}
		}
		return false;
	}

	protected final boolean isDigitChar(char ch) {
		return Character.isDigit(ch);
	}
}
