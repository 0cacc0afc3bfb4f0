/*
 * Skips ahead to the first occurrence of its literal text and is used for both "*" and "**"
 * prefixes. An empty text consumes nothing and leaves the end of the input to matchesRemainder.
 */
package nortania;

class StarToken extends Token {
    private final String wildcard;
    private final boolean spansSeparators;
    final GlobMatcher owner;

    StarToken(GlobMatcher owner, String t, String wildcard, boolean spansSeparators) {
        super(t);
        this.owner = owner;
        this.wildcard = wildcard;
        this.spansSeparators = spansSeparators;
    }

    @Override
    public int nextIndex(String i, int cursor) {
        if(super.text.length() == 0) {
            return cursor;
        } else {
            // without separator spanning, the literal must start before the next '/'
            int stopPosition = 2147483647;
            if(!this.spansSeparators) {
                int separator = i.indexOf(47, cursor);
                if(separator >= 0) {
                    stopPosition = separator;
                }
            }
            int nextIndex = this.owner.indexOfLiteral(super.text, i, cursor);
            // Example: non-spanning "*b" on "a/b" finds the separator at 1, and the literal ends
            // at 3, so it starts at 2 > 1, giving -1.
            return nextIndex - super.text.length() <= stopPosition ? nextIndex : -1;
        }
    }

    @Override
    public boolean matchesRemainder(String i, int cursor) {
        // Ignores cursor and checks only the suffix, since the earlier search stopped at the first
        // occurrence.
        return i.endsWith(super.text);
    }

    @Override
    public String toString() {
        return this.wildcard + super.text;
    }
}
