/*
 * Supplies the English user-facing text for the syntax highlighting settings: a fixed display name
 * for each SyntaxStyle, plus static labels for the syntax category and the file pattern field. The
 * names sit in an unmodifiable map built once when the class loads.
 */
package nortania;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SyntaxDisplayText {
    /**
     * Raw map from SyntaxStyle constants to labels, so values are cast to String on the way out.
     */
    private static final Map DISPLAY_NAMES;

    static {
        Map map = new HashMap();
        map.put(SyntaxStyle.ANNOTATION, "Annotation");
        map.put(SyntaxStyle.ATTRIB_NAME, "Attribute Name");
        map.put(SyntaxStyle.ATTRIB_VALUE, "Attribute Value");
        map.put(SyntaxStyle.COMMENT, "Comment");
        map.put(SyntaxStyle.DECLARATION, "Declaration");
        map.put(SyntaxStyle.KEYWORD, "Keyword");
        map.put(SyntaxStyle.LITERAL, "Literal");
        map.put(SyntaxStyle.NO_CODE, "No code");
        map.put(SyntaxStyle.PLAIN_TEXT, "Plain Text");
        map.put(SyntaxStyle.PUNCTUATION, "Punctuation");
        map.put(SyntaxStyle.SOURCE, "Source");
        map.put(SyntaxStyle.STRING, "String");
        map.put(SyntaxStyle.TAG, "Tag");
        map.put(SyntaxStyle.TYPE, "Type");
        // Exposed only through an unmodifiable wrapper, so the shared static table cannot be
        // changed through this field.
        DISPLAY_NAMES = Collections.unmodifiableMap(map);
    }

    public static String getDisplayName(SyntaxStyle style) {
        if (style == null) {
            Object[] args = new Object[2];
            args[0] = "0";
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", args));
        }

        // Every one of the fourteen SyntaxStyle constants has an entry above, so for any real
        // style this lookup finds a label and the IllegalStateException branch is not reached.
        Object displayName = DISPLAY_NAMES.get(style);
        if (displayName == null) {
            Object[] args = new Object[2];
            throw new IllegalStateException(String.format("@NotNull method must not return null", args));
        }
        return (String)displayName;
    }

    public static String getCategoryName() {
        return "Syntax";
    }

    public static String getFilePatternLabel() {
        return "File Pattern";
    }

    public static String getFilePatternDescription() {
        return "File patterns are used to determine file language, which is used for syntax coloring.";
    }

    public static String getFilePatternHint() {
        return "Valid wildcards are ?\u00A0(one arbitrary character) and *\u00A0(any number of arbitrary characters). Separate multiple patterns by comma. Example:\u00A0*.txt,\u00A0*.html";
    }
}
