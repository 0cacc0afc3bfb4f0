/*
 * Converts text to HTML and colours to "#rrggbb" strings. escapeInto replaces markup characters, a
 * set of German letters and the section sign with named entities. It turns newlines into <br>,
 * replaces other control characters with a space, and writes any other non-ASCII character as a
 * numeric reference. Spaces become &nbsp; under a pre-style flag, or under a leading-spaces flag
 * when the space falls at the start of a line.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

public class HtmlEscaper {
    /**
     * newLine starts true and stays true across spaces, so every space before the first other
     * character of a line counts as leading.
     */
    private static void escapeInto(String str, boolean escapeLeadingSpaces, boolean isPre, StringBuilder sb) {
        if (str==null) {
            return;
        }

        boolean newLine=true;

        int len=str.length();
        for (int i=0; i<len; i++) {
            char ch=str.charAt(i);

            if (ch=='\n') {
                newLine=true;
            }
            else if (ch!=' ') {
                newLine=false;
            }

            switch (ch) {
                case '"':
                    sb.append("&quot;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '\u00df':
                    sb.append("&szlig;");
                    break;
                case 'ü':
                    sb.append("&uuml;");
                    break;
                case 'Ü':
                    sb.append("&Uuml;");
                    break;
                case 'ö':
                    sb.append("&ouml;");
                    break;
                case 'Ö':
                    sb.append("&Ouml;");
                    break;
                case 'ä':
                    sb.append("&auml;");
                    break;
                case 'Ä':
                    sb.append("&Auml;");
                    break;
                case '§':
                    sb.append("&sect;");
                    break;
                case '\n':
                    sb.append("<br>");
                    break;
                default:
                    // && binds tighter than ||, so pre mode escapes every space. Otherwise only
                    // leading spaces are escaped, and only when escapeLeadingSpaces is set. A tab
                    // is not a space and takes the next branch.
                    if (ch==' '&&(isPre||newLine&&escapeLeadingSpaces)) {
                        sb.append("&nbsp;");
                    }
                    else if (ch<' ') {
                        sb.append(" ");
                    }
                    else if (ch<128) {
                        sb.append(ch);
                    }
                    else {
                        // For example, 'é' (233) becomes "&#233;".
                        sb.append("&#").append((int)ch).append(";");
                    }
            }
        }
    }

    /**
     * Passes the same flag for both options, so true turns every space into &nbsp; and false
     * leaves every space plain.
     */
    public static String escape(String str, boolean preserveSpaces) {
        // Capacity allows about 11% growth for the entities.
        StringBuilder sb=new StringBuilder(str.length()*10/9);
        escapeInto(str, preserveSpaces, preserveSpaces, sb);

        return sb.toString();
    }

    @NotNull
    public static String toHex(@NotNull Color color) {
        String s=rgbToHex(color.getRed(), color.getGreen(), color.getBlue());
        return s;
    }

    @NotNull
    public static String rgbToHex(int r, int g, int b) {
        // Seven characters: '#' plus two hex digits for each of red, green and blue.
        StringBuilder sb=new StringBuilder(7);
        sb.append('#');

        StringUtils.appendHex(r, 2, sb);
        StringUtils.appendHex(g, 2, sb);
        StringUtils.appendHex(b, 2, sb);

        String s=sb.toString();
        return s;
    }
}
