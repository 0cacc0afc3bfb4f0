/*
 * Action that reloads the options panel from freshly constructed colour settings and populated
 * syntax settings; stored settings change only when save runs.
 */
package nortania;

class ResetSettingsAction extends ActionBase {

    final MergeOptionsPanel owner;

    ResetSettingsAction(final MergeOptionsPanel _owner, final String _name) {
        super(_name);
        owner = _owner;
    }

    @Override
    protected void run() {
        final SyntaxHighlightingSettings defaultSettings = new SyntaxHighlightingSettings();
        defaultSettings.populateEntries();
        owner.load(new ConflictColorSettings(), defaultSettings);
    }
}
