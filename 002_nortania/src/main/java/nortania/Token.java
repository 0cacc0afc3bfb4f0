/*
 * Base glob piece: nextIndex returns the new cursor or -1, and matchesRemainder defaults to false.
 */
package nortania;

public abstract class Token {
	protected final String text;

	public abstract int nextIndex(String i, int cursor);

	protected Token(String t) {
		this.text = t;
	}

	public boolean matchesRemainder(String i, int cursor) {
		return false;
	}
}
