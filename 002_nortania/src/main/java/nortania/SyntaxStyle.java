/*
 * Defines a closed set of fourteen syntax highlighting styles as singleton instances, each
 * carrying a long code used in settings keys. The private constructor appends each instance to a
 * list that is exposed read-only as ALL, in declaration order. fromCode maps short class names
 * such as "kwd" to styles, falls back to NO_CODE for unknown names, and logs a warning for each
 * distinct unknown name once.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SyntaxStyle {
    /**
     * The private constructor appends to this list, so it must be initialized before the static
     * block creates the constants; field initializers run in textual order.
     */
    private static final List REGISTERED = new ArrayList();
    /**
     * Remembers codes already warned about; it grows by one for each distinct unknown code passed
     * to fromCode.
     */
    private static final Set unknownCodes = new HashSet();
    private static final LeveledLog LOG = Logging
            .getLogger("sc.textcomponent.syntaxhighlighting");
    /**
     * A live read-only view, so although it is created before any constant exists it later lists
     * all fourteen, from ANNOTATION through TYPE.
     */
    public static final List ALL = Collections.unmodifiableList(REGISTERED);
    public static final SyntaxStyle ANNOTATION;
    public static final SyntaxStyle ATTRIB_NAME;
    public static final SyntaxStyle ATTRIB_VALUE;
    public static final SyntaxStyle COMMENT;
    public static final SyntaxStyle DECLARATION;
    public static final SyntaxStyle KEYWORD;
    public static final SyntaxStyle LITERAL;
    public static final SyntaxStyle NO_CODE;
    public static final SyntaxStyle PLAIN_TEXT;
    public static final SyntaxStyle PUNCTUATION;
    public static final SyntaxStyle SOURCE;
    public static final SyntaxStyle STRING;
    public static final SyntaxStyle TAG;
    public static final SyntaxStyle TYPE;
    private static final Map CODES_BY_NAME;
    private final String code;

    static {
        ANNOTATION = new SyntaxStyle("annotation");
        ATTRIB_NAME = new SyntaxStyle("attrib-name");
        ATTRIB_VALUE = new SyntaxStyle("attrib-value");
        COMMENT = new SyntaxStyle("comment");
        DECLARATION = new SyntaxStyle("declaration");
        KEYWORD = new SyntaxStyle("keyword");
        LITERAL = new SyntaxStyle("literal");
        NO_CODE = new SyntaxStyle("no-code");
        PLAIN_TEXT = new SyntaxStyle("plain-text");
        PUNCTUATION = new SyntaxStyle("punctuation");
        SOURCE = new SyntaxStyle("source");
        STRING = new SyntaxStyle("string");
        TAG = new SyntaxStyle("tag");
        TYPE = new SyntaxStyle("type");
        CODES_BY_NAME = new HashMap();
        // Keys are short names, distinct from the long codes returned by getCode; for example
        // "atn" maps to ATTRIB_NAME, whose code is "attrib-name". ANNOTATION has no short name, so
        // fromCode never returns it.
        CODES_BY_NAME.put("str", STRING);
        CODES_BY_NAME.put("kwd", KEYWORD);
        CODES_BY_NAME.put("com", COMMENT);
        CODES_BY_NAME.put("typ", TYPE);
        CODES_BY_NAME.put("lit", LITERAL);
        CODES_BY_NAME.put("pun", PUNCTUATION);
        CODES_BY_NAME.put("pln", PLAIN_TEXT);
        CODES_BY_NAME.put("tag", TAG);
        CODES_BY_NAME.put("dec", DECLARATION);
        CODES_BY_NAME.put("src", SOURCE);
        CODES_BY_NAME.put("atn", ATTRIB_NAME);
        CODES_BY_NAME.put("atv", ATTRIB_VALUE);
        CODES_BY_NAME.put("nocode", NO_CODE);
    }

    /**
     * Private, so the constants above are the only instances and comparing by identity is enough.
     */
    private SyntaxStyle(String code) {
        this.code = code;
        REGISTERED.add(this);
    }

    public String toString() {
        return code;
    }

    public String getCode() {
        String displayName = code;
        if (displayName == null) {
            Object[] args = new Object[2];
            throw new IllegalStateException(String.format(
                    "@NotNull method must not return null", args));
        }
        return (String) displayName;
    }

    /**
     * For example "kwd" yields KEYWORD, while an unmapped name yields NO_CODE and is logged only
     * the first time it is seen.
     */
    static SyntaxStyle fromCode(String code) {
        if (code == null) {
            Object[] args = new Object[2];
            args[0] = "0";
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", args));
        }

        Object style = (SyntaxStyle) CODES_BY_NAME.get(code);
        if (style == null) {
            // Set.add returns false for a code that is already present, which suppresses the
            // repeated warning.
            if (unknownCodes.add(code)) {
                LOG.warn((new StringBuilder())
                        .append("Unknown syntax highlighting code: ").append(
                                code).toString());
            }
            style = NO_CODE;
        }

        if (style == null) {
            Object[] args = new Object[2];
            throw new IllegalStateException(String.format(
                    "@NotNull method must not return null", args));
        } else {
            return (SyntaxStyle) style;
        }
    }
}
