package nortania;

/**
 * Splits a line into tokens; subclasses decide for each pair of adjacent
 * characters whether they belong to the same token.
 */
abstract class BaseTokenizer implements Tokenizer {

	/**
	 * Returns true when {@code cur} continues the token that ends with
	 * {@code prev}, or false to start a new token at {@code cur}.
	 * {@code isBoundary} is the result for the previous pair of characters.
	 */
	protected abstract boolean isBoundary(char cur, char prev, boolean isBoundary);

	@Override
	public final TokenizedText tokenize(String line) {
		if (line == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		int numTokens = splitInto(line, null, null);
		String[] tokensBuff = new String[numTokens];
		int[] offsetsBuff = new int[numTokens];
		splitInto(line, tokensBuff, offsetsBuff);
		TokenizedText text = new TokenizedText(tokensBuff, offsetsBuff);
		if (text == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return text;
	}

	// Counts the tokens, and fills the buffers when they are given.
	private int splitInto(String str, String[] tokensBuff, int[] offsetsBuff) {
		int pos = 0;
		int tokenOffset = 0;
		boolean state = false;
		for (int i = 1; i < str.length(); i++) {
			char p = i >= 1 ? str.charAt(i - 1) : (char) 0;
			char c = str.charAt(i);
			state = isBoundary(c, p, state);
			if (!state) {
				pos = addToken(str, tokenOffset, i, pos, tokensBuff, offsetsBuff);
				tokenOffset = i;
			}
		}
		return addToken(str, tokenOffset, str.length(), pos, tokensBuff, offsetsBuff);
	}

	private static int addToken(String str, int tokenOffset, int i, int pos, String[] tokensBuff, int[] offsetsBuff) {
		if (i - tokenOffset <= 0) {
			return pos;
		}
		if (tokensBuff != null) {
			tokensBuff[pos] = str.substring(tokenOffset, i);
		}
		if (offsetsBuff != null) {
			offsetsBuff[pos] = tokenOffset;
		}
		return pos + 1;
	}
}
