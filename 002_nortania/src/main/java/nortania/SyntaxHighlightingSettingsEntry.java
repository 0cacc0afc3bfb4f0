/*
 * Represents one rule that maps a file pattern to a language, stored as two strings under the keys
 * "pattern" and "language". matches passes the case-normalized pattern, with ',' as the separator,
 * to a DelimitedMatcher.
 */
package nortania;

import com.miratra.sync.gui.CaseUtil;

/**
 * Does not override equals or hashCode, so identity is used; populateEntries relies on this when
 * it tracks which entries to keep.
 */
final class SyntaxHighlightingSettingsEntry implements Storable {
    private String pattern;
    private String language;

    public SyntaxHighlightingSettingsEntry() {
    }

    public boolean matches(String fileName) {
        // A new matcher is built on every call. Only the pattern is normalized, and fileName is
        // passed unchanged.
        return (new DelimitedMatcher(CaseUtil.normalizeCase(pattern), ',')).matches(fileName);
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void save(SettingsWriter writer) {
        if (writer == null) {
            Object[] args = new Object[2];
            args[0] = "0";
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", args));
        }
        writer.setString("pattern", pattern);
        writer.setString("language", language);
    }

    public void load(SettingsReader reader) throws ConfigException {
        if (reader == null) {
            Object[] args = new Object[2];
            args[0] = "0";
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", args));
        }
        pattern = reader.getString("pattern", pattern);
        language = reader.getString("language", language);
    }
}
