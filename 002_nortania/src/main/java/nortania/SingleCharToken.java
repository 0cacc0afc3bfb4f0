/*
 * Consumes exactly one character and then requires its literal text at the next position. When the
 * owner's matchesSeparator is false, that character may not be '/' (char 47).
 */
package nortania;

class SingleCharToken extends LiteralToken {
	final GlobMatcher matcher;

	SingleCharToken(GlobMatcher owner, String t) {
		super(owner, t);
		this.matcher = owner;
	}

	@Override
	public int nextIndex(String i, int cursor) {
		// Example "?b" on "ab": the cursor moves from 0 to 1, and the literal "b" must then start
		// at 1.
		++cursor;
		return i.length() < cursor ? -1 : (!this.matcher.matchesSeparator
						&& i.charAt(cursor - 1) == 47 ? -1 : super
						.nextIndex(i, cursor));
	}

	@Override
	public String toString() {
		return "?" + super.text;
	}
}
