/*
 * Table column whose cell text is the file pattern of each syntax highlighting settings entry.
 */
package nortania;

class PatternColumnLabels extends AbstractColumn {

    final LanguagePatternsController controller;

    PatternColumnLabels(LanguagePatternsController controller, String title) {
        super(title);
        this.controller = controller;
    }

    public String getPatternLabel(SyntaxHighlightingSettingsEntry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        return entry.getPattern();
    }

    @Override
    public String getText(Object obj) {
        // Rows are cast to SyntaxHighlightingSettingsEntry; a null row makes getPatternLabel throw
        // IllegalArgumentException.
        return getPatternLabel((SyntaxHighlightingSettingsEntry) obj);
    }
}
