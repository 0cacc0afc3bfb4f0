package bootloader;

import org.jetbrains.annotations.NotNull;

/**
 * A wildcard token represents '*' or '**'. 
 */
class WildcardToken extends Token {

    /** The string representation of the wildcard (i.e. '*' or '**'). **/
    @NotNull
    private final String wildcard;
    private final boolean matchesSeparators;
    final GlobPattern owner;

    WildcardToken(GlobPattern owner, String text, String wildcard, boolean matchesSeparators) {
        super(text);
        this.owner = owner;
        this.wildcard = wildcard;
        this.matchesSeparators = matchesSeparators;
    }

    @Override
    public String toString() {
        return wildcard + text;
    }

}
