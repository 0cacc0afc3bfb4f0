/*
 * Table column whose cell text is the language of each syntax highlighting settings entry.
 */
package nortania;

class LanguageColumnLabels extends AbstractColumn {

    final LanguagePatternsController controller;

    LanguageColumnLabels(LanguagePatternsController controller, String title) {
        super(title);
        this.controller = controller;
    }

    public String getLanguageLabel(SyntaxHighlightingSettingsEntry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        return entry.getLanguage();
    }

    @Override
    public String getText(Object obj) {
        // Rows are cast to SyntaxHighlightingSettingsEntry, so the model must hold only such
        // entries. A null row throws IllegalArgumentException.
        return getLanguageLabel((SyntaxHighlightingSettingsEntry) obj);
    }
}
