package bootloader;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A GlobPattern is a pattern definition for strings. It is much simpler than a real regular expression
 * and uses only the chars '*' and '?'.
 * <p/>
 * '*' means "match any number of any characters, including none".
 * <p/>
 * '?' means "match any one character".
 * <p/>
 * No more. No less.
 * <p/>
 * All other standard regex syntax is treated literally (i.e. ".", "-", ",", ""\""...)
 * <p/>
 * Examples:
 * "*.java"
 * "te?t"
 */
public class GlobPattern {

    /** The list of tokens in the order they appear in the definition. **/
    private final List tokens;

    @NotNull
    private final String pattern;

    /** Passed to the '*' tokens; '**' tokens always get true. **/
    private final boolean ignoreSeparators;


    /**
     * Normalizes the wildcards: "*?" becomes "?*" and sequences of "*" collapse to a single "*",
     * except that a leading "**" is kept.
     *
     * @return non-null String
     */
    @NotNull
    public static String normalize(@NotNull String pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // normalize intermediate wildcards (** -> *)
        String norm = pattern;
        norm = Strings.replace(norm, "*?", "?*");
        final boolean moreThanOneWildcard = norm.startsWith("**");
        norm = Strings.replace(norm, "**", "*");
        if (moreThanOneWildcard) {
            Assert.check(norm.startsWith("*"));
            // restore the leading "**"
            norm = "*" + norm;
        }
        return norm;
    }

    public GlobPattern(String pattern) {
        this(pattern, true);
    }

    public GlobPattern(@NotNull String pattern, boolean ignoreSeparators) {
        if (pattern == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.tokens = new LinkedList();
        String norm = normalize(pattern);
        this.pattern = norm;
        this.ignoreSeparators = ignoreSeparators;
        tokenize(norm);
        // the tokens must reproduce the normalized pattern
        StringBuilder all = new StringBuilder();
        for (final Iterator i = tokens.iterator(); i.hasNext();) {
            Token t = (Token) i.next();
            all.append(t.toString());
        }
        String tokenized = all.toString();
        if (!norm.equals(tokenized)) {
            Assert.fail("Definition '" + norm + "' not correctly split " +
                    "(result: '" + tokenized + "')!");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof GlobPattern)) return false;
        String str = ((GlobPattern) o).toString();
        return toString().equals(str);
    }

    @Override
    public final int hashCode() {
        return toString() != null ? toString().hashCode() : 0;
    }

    @NotNull
    @Override
    public final String toString() {
        return pattern;
    }

    private void tokenize(String norm) {
        String wildcard = "";
        int lastWildcardEnd = 0;

        while (lastWildcardEnd < norm.length()) {
            int idx2 = norm.indexOf("**", lastWildcardEnd);
            int idx = norm.indexOf("*", lastWildcardEnd);
            int idxQuestionMark = norm.indexOf("?", lastWildcardEnd);
            if (idx >= 0 && (idxQuestionMark < 0 || idxQuestionMark > idx)) {
                // the next wildcard is '*' or '**'
                addToken(norm.substring(lastWildcardEnd, idx), wildcard);
                if (idx2 == idx) {
                    wildcard = "**";
                } else {
                    wildcard = "*";
                }
                lastWildcardEnd = idx + wildcard.length();
            } else if (idxQuestionMark >= 0 &&
                    (idx < 0 || idx > idxQuestionMark)) {
                addToken(norm.substring(lastWildcardEnd, idxQuestionMark), wildcard);
                wildcard = "?";
                lastWildcardEnd = idxQuestionMark + 1;
            } else {
                // no more wildcards
                // --> stop
                break;
            }
        }
        addToken(norm.substring(lastWildcardEnd), wildcard);
    }

    private void addToken(String token, String wildcard) {
        Token t;
        if (Equality.areEqual(wildcard, "**")) {
            t = new WildcardToken(this, token, "**", true);
        } else if (Equality.areEqual(wildcard, "*")) {
            t = new WildcardToken(this, token, "*", ignoreSeparators);
        } else if (Equality.areEqual(wildcard, "?")) {
            t = new SingleCharToken(this, token);
        } else {
            if (token.length() == 0) return;
            t = new LiteralToken(this, token);
        }
        this.tokens.add(t);
    }

}
