/*
 * Creates a fresh, empty SyntaxHighlightingSettings each time the registry asks for one.
 */
package nortania;

final class SyntaxHighlightingSettingsFactory implements ObjectCreator {
    public Storable create() {
        return new SyntaxHighlightingSettings();
    }
}
