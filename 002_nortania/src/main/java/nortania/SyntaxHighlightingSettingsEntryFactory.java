/*
 * Creates a fresh, empty SyntaxHighlightingSettingsEntry each time the registry asks for one.
 */
package nortania;

final class SyntaxHighlightingSettingsEntryFactory implements ObjectCreator {
    public Storable create() {
        return new SyntaxHighlightingSettingsEntry();
    }
}
