/*
 * Holds the persisted syntax highlighting settings: an ordered list of file-pattern entries that
 * map file names to languages, and a color per SyntaxStyle. populateEntries reconciles the stored
 * entries with the languages SyntaxModel reports, appends default entries built from file
 * extensions, drops entries for languages that are no longer listed, and seeds default colors when
 * none are set. findLanguage tries the entries in list order. save and load round-trip the entries
 * and one color key per style, and the registry from createSettingsRegistry lets a reader create
 * both storable types by name.
 */
package nortania;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.sync.gui.RgbColor;

public class SyntaxHighlightingSettings implements Storable {
    public static ObjectRegistry createSettingsRegistry() {
        ObjectRegistry registry = new ObjectRegistry();
        registry.registerWithClass("SyntaxHighlightingSettings", SyntaxHighlightingSettings.class,
                new SyntaxHighlightingSettingsFactory());
        // Register the factory for the nested entry objects
        registry.registerWithClass("SyntaxHighlightingSettingsEntry", SyntaxHighlightingSettingsEntry.class,
                new SyntaxHighlightingSettingsEntryFactory());
        return registry;
    }

    /**
     * Order matters: findLanguage returns the first match, so where patterns overlap the earlier
     * entry decides the language.
     */
    private final ObservableList entries;
    /**
     * Maps SyntaxStyle to RgbColor; a style with no value here falls back to
     * RgbColor.DEFAULT_COLOR in getColor.
     */
    private final Map colors;

    public SyntaxHighlightingSettings() {
        entries = new ObservableList();
        colors = new HashMap();
    }

    /**
     * Defaults are seeded only when the color map is completely empty, so a single stored or set
     * color suppresses all of the default colors.
     */
    public final void populateEntries() {
        // Indexes existing entries by language. If two entries share a language, the later one
        // takes the map slot and the earlier one is never added to seen, so retainAll removes it.
        Map patterns = new HashMap();
        for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
            SyntaxHighlightingSettingsEntry entry = (SyntaxHighlightingSettingsEntry)iter.next();
            patterns.put(entry.getLanguage(), entry);
        }

        Set seen = new HashSet();
        List languages = SyntaxModel.getLanguageEntries();
        for (Iterator iter = languages.iterator(); iter.hasNext(); ) {
            Pair language = (Pair)iter.next();
            String languageName = (String)language.getFirst();
            if (languageName == null) continue; // the generic handlers have no display name
            SyntaxHighlightingSettingsEntry entry = (SyntaxHighlightingSettingsEntry)patterns.get(languageName);
            if (entry != null) {
                seen.add(entry);
            } else {
                entry = new SyntaxHighlightingSettingsEntry();
                entry.setLanguage(languageName);
                seen.add(entry);

                // Builds the default pattern from the language's extensions: for example,
                // extensions js and json give "*.js, *.json", and an empty extension list gives an
                // empty pattern.
                StringBuilder sb = new StringBuilder();

                for (Iterator extensionIter = ((List)language.getSecond()).iterator(); extensionIter.hasNext(); ) {
                    String extension = (String)extensionIter.next();

                    if (sb.length() > 0) {
                        sb.append(", ");
                    }

                    sb.append("*.");
                    sb.append(extension);
                }

                entry.setPattern(sb.toString());
                // New entries go after all stored ones, so user-edited entries keep priority in
                // findLanguage.
                entries.add(entry);
            }
        }

        // Seen holds entry objects, and entries use identity equality, so this drops every entry
        // not matched above: unknown languages, null languages and shadowed duplicates.
        entries.retainAll(seen);

        if (colors.isEmpty()) {
            colors.put(SyntaxStyle.ANNOTATION, RgbColor.ANNOTATION_COLOR);
            // Attribute names reuse the literal color and tags reuse the keyword color. Styles
            // left out here, such as DECLARATION or PLAIN_TEXT, get the default color from
            // getColor.
            colors.put(SyntaxStyle.ATTRIB_NAME, RgbColor.LITERAL_COLOR);
            colors.put(SyntaxStyle.ATTRIB_VALUE, RgbColor.STRING_COLOR);
            colors.put(SyntaxStyle.COMMENT, RgbColor.COMMENT_COLOR);
            colors.put(SyntaxStyle.KEYWORD, RgbColor.KEYWORD_COLOR);
            colors.put(SyntaxStyle.LITERAL, RgbColor.LITERAL_COLOR);
            colors.put(SyntaxStyle.STRING, RgbColor.STRING_COLOR);
            colors.put(SyntaxStyle.TAG, RgbColor.KEYWORD_COLOR);
        }
    }

    /**
     * Returns null when no entry matches.
     */
    public String findLanguage(String fileName) {
        for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
            SyntaxHighlightingSettingsEntry entry = (SyntaxHighlightingSettingsEntry)iter.next();
            if (entry.matches(fileName)) {
                return entry.getLanguage();
            }
        }

        return null;
    }

    public RgbColor getColor(SyntaxStyle style) {
        Object color = (RgbColor)colors.get(style);
        if (color == null) {
            color = RgbColor.DEFAULT_COLOR;
        }
        // This branch can be reached only if RgbColor.DEFAULT_COLOR itself is null.
        if (color == null) {
            Object[] args = new Object[2];
            throw new IllegalStateException(String.format("@NotNull method must not return null", args));
        }
        return (RgbColor)color;
    }

    /**
     * Storing null makes getColor fall back to the default color for that style.
     */
    public void setColor(SyntaxStyle style, RgbColor color) {
        colors.put(style, color);
    }

    public ObservableList getEntries() {
        return entries;
    }

    public void save(SettingsWriter writer) throws ConfigException {
        if (writer == null) {
            Object[] args = new Object[2];
            args[0] = "0";
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", args));
        }

        // The keys must stay in step with load: "entries", plus one "color-<code>" per style, for
        // example "color-attrib-name" for ATTRIB_NAME.
        writer.setCollectionChild("entries", entries);

        List styles = SyntaxStyle.ALL;
        for (Iterator iter = styles.iterator(); iter.hasNext(); ) {
            SyntaxStyle style = (SyntaxStyle)iter.next();
            String id = "color-" + style.getCode();
            RgbColor.write(writer, id, (RgbColor)colors.get(style));
        }
    }

    public void load(SettingsReader reader) throws ConfigException {
        if (reader == null) {
            Object[] args = new Object[2];
            args[0] = "0";
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", args));
        }

        reader.getCollectionChild("entries", entries);

        List styles = SyntaxStyle.ALL;
        for (Iterator iter = styles.iterator(); iter.hasNext(); ) {
            SyntaxStyle style = (SyntaxStyle)iter.next();
            String id = "color-" + style.getCode();
            RgbColor color = RgbColor.read(reader, id, (RgbColor)colors.get(style));
            colors.put(style, color);
        }
    }
}
