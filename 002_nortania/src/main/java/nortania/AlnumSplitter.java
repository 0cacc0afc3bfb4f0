package nortania;

/**
 * Token rule for {@link BaseTokenizer}: words are maximal runs of letters
 * and digits; every other character forms a token of its own.
 */
public final class AlnumSplitter extends BaseTokenizer {

	@Override
	protected boolean isBoundary(char cur, char prev, boolean isBoundary) {
		if (!Character.isLetter(prev) && !Character.isDigit(prev)) {
			return false;
		}
		return Character.isLetter(cur) || Character.isDigit(cur);
	}
}
