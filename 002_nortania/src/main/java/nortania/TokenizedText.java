package nortania;

/**
 * A line of text split into tokens, as a pair of parallel arrays of token
 * strings and their start offsets within the line.
 */
public final class TokenizedText {

	private final String[] tokens;
	private final int[] offsets;

	/** Pairs up parallel arrays of tokens and their start offsets. */
	public TokenizedText(String[] tokens, int[] offsets) {
		this.tokens = tokens;
		this.offsets = offsets;
	}

	public String[] getTokens() {
		return this.tokens;
	}

	public int[] getOffsets() {
		return this.offsets;
	}
}
