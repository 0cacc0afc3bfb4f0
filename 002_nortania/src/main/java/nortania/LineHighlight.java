/*
 * Immutable value naming a line range and two colors, one for its start and one for its end; the
 * constructor checks none of the values.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public final class LineHighlight {
    public final int startLine;
    public final int endLine;
    public final Color startColor;
    public final Color endColor;

    public LineHighlight(int startLine, int endLine, Color startColor, Color endColor) {
        this.startLine = startLine;
        this.endLine = endLine;
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
