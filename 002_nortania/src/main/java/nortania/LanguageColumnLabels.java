package nortania;

class LanguageColumnLabels extends StringFunction {

    final LanguagePatternsController controller;

    LanguageColumnLabels(LanguagePatternsController controller, String title) {
        super(title);
        this.controller = controller;
    }

    public String getLanguageLabel(LanguagePattern entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        return entry.getLanguage();
    }

    @Override
    public String apply(Object obj) {
        return getLanguageLabel((LanguagePattern) obj);
    }
}
