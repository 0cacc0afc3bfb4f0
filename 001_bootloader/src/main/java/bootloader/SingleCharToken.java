/*
 * A literal token that keeps a second reference to its owning pattern and prints "?" before its
 * text.
 */
package bootloader;

/**
 * A token for '?'.
 */
class SingleCharToken extends LiteralToken {
    final GlobPattern owner2;

    SingleCharToken(GlobPattern owner, String text) {
        super(owner, text);
        this.owner2 = owner;
    }

    @Override
    public String toString() {
        return "?" + text;
    }
}
