/*
 * Holds literal glob text together with its owning GlobPattern, and prints the text unchanged.
 */
package bootloader;

class LiteralToken extends Token {
    final GlobPattern owner;

    public LiteralToken(GlobPattern owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public String toString() {
        return text;
    }
}
