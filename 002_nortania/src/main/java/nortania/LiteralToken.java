/*
 * Requires its text to appear exactly at the cursor, delegating the test to the owner's matchAt.
 */
package nortania;

class LiteralToken extends Token {
	final GlobMatcher owner;

	public LiteralToken(GlobMatcher owner, String t) {
		super(t);
		this.owner = owner;
	}

	@Override
	public int nextIndex(String i, int cursor) {
		return this.owner.matchAt(super.text, i, cursor);
	}

	@Override
	public String toString() {
		return super.text;
	}
}
