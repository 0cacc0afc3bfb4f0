package nortania;

/**
 * Token rule for {@link BaseTokenizer}: runs of letters, digits and extra
 * word characters form one token once they have started with a letter or
 * extra word character; a digit that does not continue such a run stands
 * alone.
 */
public final class WordBoundarySplitter extends DelimitedSplitter {

	public WordBoundarySplitter(String x) {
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
		return isBoundary || isWordChar(prev);
	}
}
