package nortania;

/**
 * Splits a line of text into {@link TokenizedText tokens} for diff calculations.
 */
public interface Tokenizer {

	/**
	 * Tokenizes the specified line of text, returning the array of tokens and
	 * the array of offsets for each token.
	 */
	TokenizedText tokenize(String line);
}
