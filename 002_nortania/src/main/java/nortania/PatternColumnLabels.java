package nortania;

class PatternColumnLabels extends StringFunction {

    final LanguagePatternsController controller;

    PatternColumnLabels(LanguagePatternsController controller, String title) {
        super(title);
        this.controller = controller;
    }

    public String getPatternLabel(LanguagePattern entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null",
                    "0"
            ));
        }
        return entry.getPattern();
    }

    @Override
    public String apply(Object obj) {
        return getPatternLabel((LanguagePattern) obj);
    }
}
