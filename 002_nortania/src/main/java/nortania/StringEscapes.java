package nortania;

public class StringEscapes {
    public static String unescapeJava(String str) {
        int sz = str.length();
        StringBuilder buffer = new StringBuilder(sz);
        int i = 0;
        while (i < sz) {
            char ch = str.charAt(i++);
            if (ch != '\\') {
                buffer.append(ch);
                continue;
            }
            // A backslash as the last character makes charAt run past the end and throw
            // StringIndexOutOfBoundsException.
            ch = str.charAt(i++);
            if (ch == 'u') {
                try {
                    int start = i;
                    buffer.append((char) Integer.parseInt(str.substring(start, i += 4), 16));
                } catch (Exception e) {
                    throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
                }
                continue;
            }
            // Letters other than n, t, f and r, and escaped backslashes or quotes, yield the
            // character itself: "\q" gives "q".
            switch (ch) {
                case 'n': {
                    ch = '\n';
                    break;
                }
                case 't': {
                    ch = '\t';
                    break;
                }
                case 'f': {
                    ch = '\f';
                    break;
                }
                case 'r': {
                    ch = '\r';
                }
            }
            buffer.append(ch);
        }
        return buffer.toString();
    }

    public static String escapeJava(String str, boolean quoteFirstSpace) {
        // Twice the input length fits the common case where each character needs at most a
        // one-character escape.
        StringBuilder buf = new StringBuilder(str.length() * 2);
        StringEscapes.escapeInto(str, quoteFirstSpace, buf);
        return buf.toString();
    }

    private static void escapeInto(String str, boolean quoteFirstSpace, StringBuilder buf) {
        int length = str.length();
        for (int i = 0; i < length; ++i) {
            char c = str.charAt(i);
            switch (c) {
                case '\\': {
                    buf.append('\\');
                    buf.append('\\');
                    break;
                }
                case '\n': {
                    buf.append('\\');
                    buf.append('n');
                    break;
                }
                case '\r': {
                    buf.append('\\');
                    buf.append('r');
                    break;
                }
                case '\t': {
                    buf.append('\\');
                    buf.append('t');
                    break;
                }
                case '\f': {
                    buf.append('\\');
                    buf.append('f');
                    break;
                }
                case ' ': {
                    // A space is escaped at position 0 always, and at every position when
                    // quoteFirstSpace is true: "a b" with true gives "a\ b".
                    if (i == 0 || quoteFirstSpace) {
                        buf.append('\\');
                    }
                    buf.append(' ');
                    break;
                }
                default: {
                    // Printable ASCII from space to '~' is copied as is; quotes are not escaped
                    // here, unlike in quoteJava.
                    if (c >= ' ' && c <= '~') {
                        if (" \t\r\n\f".indexOf(c) != -1) {
                            buf.append('\\');
                        }
                        buf.append(c);
                        break;
                    }
                    StringEscapes.appendUnicodeEscape(buf, c);
                }
            }
        }
    }

    public static String quoteJava(String str) {
        StringBuilder buf = new StringBuilder(str.length() * 2);
        buf.append('\"');
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            if (c == '\\') {
                buf.append("\\\\");
                continue;
            }
            if (c == '\"') {
                buf.append("\\\"");
                continue;
            }
            // The upper bound here is 0x7F, so DEL passes through unescaped, while escapeJava
            // stops at '~'.
            if (c >= ' ' && c <= '\u007f') {
                buf.append(c);
                continue;
            }
            if ("äöüÄÖÜß".indexOf(c) >= 0) {
                buf.append(c);
                continue;
            }
            if (c == '\r') {
                buf.append("\\r");
                continue;
            }
            if (c == '\f') {
                buf.append("\\f");
                continue;
            }
            if (c == '\t') {
                buf.append("\\t");
                continue;
            }
            if (c == '\n') {
                buf.append("\\n");
                continue;
            }
            StringEscapes.appendUnicodeEscape(buf, c);
        }
        buf.append('\"');
        return buf.toString();
    }

    private static void appendUnicodeEscape(StringBuilder buf, char c) {
        buf.append(StringEscapes.unicodeEscape(c));
    }

    private static String unicodeEscape(char c) {
        StringBuffer buf = new StringBuffer(6);
        buf.append(Integer.toHexString(c));
        StringUtils.padAt(buf, 4, 0, '0');
        buf.insert(0, "\\u");
        return buf.toString();
    }
}
