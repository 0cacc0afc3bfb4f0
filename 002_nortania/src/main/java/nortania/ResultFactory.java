/*
 * Creates a new CompareEditorSettings instance on every create call.
 */
package nortania;

final class ResultFactory implements ObjectCreator {
    ResultFactory() {
    }

    public Storable create() {
        CompareEditorSettings settings = new CompareEditorSettings();
        return settings;
    }
}
