/*
 * List of text lines with no mutating methods, built from a LabelModel or by copying a list, with
 * a comparison that ignores line-break characters at the end of each line.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

public class TextLines {
    private final List lines;

    public static TextLines fromProvider(LabelModel provider) {
        List lines = new ArrayList(provider.getSize());
        for (int i = 0; i < provider.getSize(); i++) {
            lines.add(provider.getLabel(i));
        }
        return new TextLines(lines);
    }

    public static TextLines ofList(List lines) {
        return new TextLines(new ArrayList(lines));
    }

    /**
     * Lists of different length differ; otherwise each pair of lines must match after trailing CR
     * and LF are stripped, so "a\r\n" equals "a\n" and "a".
     */
    public static boolean sameContent(TextLines first, TextLines second) {
        if (first.lines.size() != second.lines.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            String a = first.getLine(i);
            String b = second.getLine(i);
            if (!trimTrailingNewlines(a).equals(trimTrailingNewlines(b))) {
                return false;
            }
        }
        return true;
    }

    public static String trimTrailingNewlines(String text) {
        int trimAt;
        // Walks back over trailing CR and LF: "ab\r\n" stops at 2 and gives "ab", while "\n" gives
        // an empty string. When nothing is trimmed, the same string is returned.
        for (trimAt = text.length(); trimAt > 0 && isLineBreak(text.charAt(trimAt - 1)); trimAt--) {
        }
        if (trimAt >= text.length()) {
            return text;
        }
        return text.substring(0, trimAt);
    }

    public static boolean isLineBreak(char ch) {
        return ch == '\r' || ch == '\n';
    }

    public int size() {
        return this.lines.size();
    }

    public String getLine(int index) {
        return (String) this.lines.get(index);
    }

    private TextLines(List lines) {
        this.lines = lines;
    }
}
