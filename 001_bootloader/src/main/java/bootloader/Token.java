package bootloader;

import org.jetbrains.annotations.NotNull;

/**
 * A segment of a {@link GlobPattern}: the text that follows a wildcard (or starts the pattern).
 *
 * <ul>
 * <li>{@link LiteralToken} - normal text segments</li>
 * <li>{@link SingleCharToken} - text after '?'</li>
 * <li>{@link WildcardToken} - text after '*' or '**'</li>
 * </ul>
 */
public abstract class Token {

    /** The actual string segment. **/
    @NotNull
    protected final String text;

    protected Token(String text) {
        this.text = text;
    }

}
