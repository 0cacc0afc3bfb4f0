/*
 * Colors and decorates the lines of a SyntaxTextView's StyledText. The constructor registers two
 * listeners on the widget. Line-style requests go to styleLine, which sets per-character
 * foregrounds from a line color or the syntax highlighter, adds backgrounds for change ranges, and
 * packs equal neighbours into SWT style runs. Paint events go to paintLines, which draws over the
 * text: markers for empty ranges, arrows for ranges scrolled out of view, row border lines and
 * whitespace markers. The enabled flag is read both by the paint listener and by styleLine, so
 * turning it off stops all painting and change backgrounds but keeps foreground coloring.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

final class LineStyleRenderer {

    // Whether to draw an end-of-line marker after each line (system property).
    private static final boolean drawEofMarker =
        SystemProperties.getPrefixedBoolean("styledtext.drawEof", false);

    private final SyntaxTextView editor;
    private final ColorCache colorScheme;
    /**
     * Starts true, and is read directly by PaintListener2 as well as by styleLine.
     */
    boolean enabled;

    public LineStyleRenderer(@NotNull SyntaxTextView editor, @NotNull ColorCache colorScheme) {
        enabled = true;
        this.editor = editor;
        this.colorScheme = colorScheme;

        final StyledText text = editor.getTextWidget();
        // Paint events reach paintLines only while enabled is true, because PaintListener2 checks
        // the flag first.
        final int handlerType = SWT.Paint;
        final Listener paintListener = new PaintListener2(this);
        text.addListener(handlerType, paintListener);

        // Line-style requests reach styleLine whatever the enabled flag is.
        final LineStyleListener styleListener = new LineStyleHandler(this);
        text.addLineStyleListener(styleListener);
    }

    /**
     * If false, the paint handler does nothing and no change-range
     * backgrounds are applied to the line styles.
     */
    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Fills event.ranges and event.styles for one line. Each character first gets a StyleRange in
     * a per-character array, and neighbours that share the same foreground and background hold the
     * very same object. Those shared objects are then turned into offset/length runs.
     */
    void styleLine(final LineStyleEvent event) {
        final StyledText text = editor.getTextWidget();
        final ColorProvider colorProvider = editor.getLineColors();

        // Calculate the line-index to look up the line's colors and ranges
        // from the line-color-provider.
        final int lineIndex    = text.getLineAtOffset(event.lineOffset);
        // lineOffset below is zero whenever event.lineOffset is the start of a line, and it serves
        // as the column base passed to the syntax model.
        final int lineStartVis = text.getOffsetAtLine(lineIndex);

        // Calculate the zero-based index to the first character this method will style.
        // The index is relative to the start of the visible line, not to the start of the document.
        final int lineOffset   = event.lineOffset - lineStartVis;

        // We collect our style-ranges in an array, first. Once all styles have been determined,
        // we will squeeze them into one or more StyleRanges, collapsing subsequent entries with
        // the same color-scheme.
        final StyleRange[] ranges = new StyleRange[event.lineText.length()];

        final SyntaxModel syntaxModel = editor.getHighlighter();

        // If the line has its own foreground-color, use it for the entire line,
        // otherwise use the colors of the syntax-highlighter.
        final Color fgColor = colorProvider.getForeground(lineIndex, editor);
        if (fgColor != null) {
            for (int r = 0; r < event.lineText.length(); ++r) {
                setRangeStyle(ranges, r, fgColor, null);
            }
        }
        else if (syntaxModel != null)
        {
            for (int r = 0; r < ranges.length; ++r) {
                SyntaxStyle style = syntaxModel.getStyle(lineIndex, lineOffset + r);
                // A character without a syntax style keeps a null entry, so it keeps the widget's
                // default look unless a change range covers it.
                if (style == null) continue;
                Color color = colorScheme.getColor(style);
                setRangeStyle(ranges, r, color, null);
            }
        }

        // Then, assign a background-color for each changed range, if enabled.
        final List<LineHighlight> changeRanges;
        // When disabled, an empty list is used, so no backgrounds are added but the foregrounds
        // set above stay.
        if (enabled) {
            changeRanges = colorProvider.getRanges(lineIndex, editor);
        }
        else {
            changeRanges = new ArrayList<LineHighlight>();
        }

        for (LineHighlight changeRange: changeRanges)
        {
            // Here startLine and endLine act as the first and one-past-last character index of the
            // range within the line; only the end is clamped.
            int start = changeRange.startLine;
            int end  = changeRange.endLine;

            // Clamp the end of the range to the length of the line.
            end = Math.min(end, event.lineText.length());

            // Keep the foreground-color of the syntax-highlighter, but draw
            // a background-color that indicates the change type.
            for (int c = start; c < end; c++) {
                // An uncolored character gets a null foreground, so only its background is set.
                final StyleRange range = ranges[c];
                final Color lineFgColor = range != null ? range.foreground : null;
                // setRangeStyle compares against ranges[c-1], which this loop may have just
                // replaced, so the whole changed span shares one object.
                setRangeStyle(ranges, c, lineFgColor, changeRange.startColor);
            }
        }

        // Squeeze the entries as far as possible.
        int length = 0;
        // Counting pass: a run starts at each non-null entry that is a different object from the
        // last non-null one seen.
        StyleRange lastRange = null;
        for (StyleRange range : ranges) {
            if (range != null && range != lastRange) {
                ++length;
                lastRange  = range;
            }
        }

        // Then, walk through the list and assign an offset/length, resuming with the
        // offset of the last character.
        event.ranges  = new int[length * 2];
        event.styles = new StyleRange[length];
        StyleRange curRange = null;
        // The loop runs one step past the end with a null sentinel so the last open run gets
        // closed. Example: lineOffset 100 and entries A,A,B,B. At r=0, A opens at 100. At r=2, A
        // closes with length (100+1)-100+1 = 2 and B opens at 102. At r=4, B closes with length 2,
        // giving ranges {100,2,102,2}.
        for (int r = 0, w = 0; r <= ranges.length; ++r) {
            final StyleRange range = r == ranges.length ? null : ranges[r];
    
            final boolean createNewRange = curRange != range;
    
            if (createNewRange) {
                // Close the previous range.
                if (curRange != null) {
                    // The length is the absolute offset of the run's last character, r-1, minus
                    // the run's stored start, plus one.
                    event.ranges[(w * 2) - 1] = ((event.lineOffset + (r - 1))) - (event.ranges[(w * 2) - 2]) + 1;
                    curRange = null;
                }
    
                // Open a new range.
                if (range != null) {
                    event.ranges[w * 2] = event.lineOffset + r;
                    event.styles[w] = curRange = range;
                    ++w;
                }
            }
        }
    }

    /**
     * Stores the style for one character. It reuses the previous character's StyleRange object
     * when both colors are the same Color instances, compared with ==, so runs can later be found
     * by object identity. Index 0 always gets a new object.
     */
    private static void setRangeStyle(final StyleRange[] ranges, final int charIndex, final Color fgColor, final Color bgColor) {
        if (charIndex == 0) {
            ranges[charIndex] = new StyleRange(-1, -1, fgColor, bgColor);
            return;
        }
        final StyleRange prevRange = ranges[charIndex - 1];
        if (prevRange != null &&
            prevRange.foreground == fgColor &&
            prevRange.background == bgColor) {
            ranges[charIndex] = prevRange;
            return;
        }
        ranges[charIndex] = new StyleRange(-1, -1, fgColor, bgColor);
    }

    private static void drawTabMarker(GC gc, Rectangle bounds) {
        // The glyph is drawn with a transparent background at the top-left of the character's
        // bounds.
        gc.drawText("»", bounds.x, bounds.y, true);
    }

    private static void drawSpaceMarker(GC gc, Rectangle bounds) {
        gc.drawText("·", bounds.x, bounds.y, true);
    }

    private static void drawEolMarker(GC gc, int x, int y) {
        // drawString, unlike drawText, does not process tabs or line delimiters.
        gc.drawString("¶", x, y, true);
    }

    /**
     * Draws decorations for every line touched by the paint event's vertical span. These are bars
     * for empty change ranges, half-transparent top and bottom border lines, whitespace markers,
     * and arrows for ranges cut off at either side.
     */
    void paintLines(Event event) {
        final QStyledText text = editor.getTextWidget();
        final ColorProvider colorProvider = editor.getLineColors();

        event.gc.setFont(text.getFont());

        // Average character width of the current font.
        int charWidth = event.gc.getFontMetrics().getAverageCharWidth();

        // Cache some values outside of the loop.
        final Point selectionRange = text.getSelection();
        final int selStart  = selectionRange.x;
        final int selEnd = selectionRange.y;
        // Lines come from the event's y and y+height, so lines that are only partly inside the
        // painted area are decorated too.
        final int startLine = text.getLineIndex(event.y);
        final int endLine   = text.getLineIndex(event.y + event.height);
        final int width     = text.getClientArea().width;
        final int n         = text.getLineCount();

        // Iterate over all affected lines.
        for (int line = startLine; line <= endLine; ++line) {
            final int start  = text.getOffsetAtLine(line);
            final String lineContent  = text.getLine(line);
            final int  height = text.getLineHeight(line) + text.b(line);

            event.gc.setForeground(text.getForeground());

            LineHighlight endOverflow = null;
            LineHighlight startOverflow = null;
            final List<LineHighlight> lineHighlights = colorProvider.getRanges(line, editor);
            for (final LineHighlight r: lineHighlights) {
                // Range columns are added to the line start to get document offsets for
                // getLocationAtOffset.
                final int s = start + r.startLine; // relative to absolute
                final int e = start + r.endLine;
                Point startLoc = text.getLocationAtOffset(s);
                Point endLoc = text.getLocationAtOffset(e);

                // Mark the overflows, so they can be drawn/highlighted.
                if (startLoc.x < 0 && endLoc.x <= charWidth) {
                    startOverflow = r;
                }

                // A range that starts within the last character width and ends past the client
                // width counts as cut off on the right; the first one found is kept.
                if (startLoc.x >= (width - charWidth) && endLoc.x > width) {
                    if (endOverflow == null) {
                        endOverflow = r;
                    }
                }

                // Empty range. Draw a small |-marker.
                final boolean startNotSelecting = !(s > selStart && selEnd >= s);

                if (r.startLine == r.endLine && startNotSelecting) {
                    event.gc.setBackground(r.startColor);
                    // The 2-pixel bar is centred on the start position and spans the full row
                    // height.
                    event.gc.fillRectangle(startLoc.x - 1, startLoc.y, 2, height);
                }
            }

            // Draw the border lines semi-transparently and restore the alpha afterwards.
            final int old = event.gc.getAlpha();
            event.gc.setAlpha(128);

            final Point startLoc = text.getLocationAtOffset(start);
            // The row holding the caret is passed to the provider as the active row for both
            // border colors.
            final boolean isActiveRow = line == text.getLineAtOffset(text.getCaretOffset());

            // Draw the top and bottom border lines of the row, if colors are provided.
            final Color bk = colorProvider.getBackground(line, editor, isActiveRow);
            if (bk != null) {
                event.gc.setForeground(bk);
                event.gc.drawLine(0, startLoc.y, width, startLoc.y);
            }

            final Color sel = colorProvider.getSelectionColor(line, editor, isActiveRow);
            if (sel != null) {
                event.gc.setForeground(sel);
                event.gc.drawLine(0, startLoc.y + height - 1, width, startLoc.y + height - 1);
            }

            event.gc.setAlpha(old);

            // The tab-size value selects the whitespace mode. With 0, no markers are drawn. With
            // 2, trailing whitespace is marked, and so is whitespace inside change ranges when the
            // color provider is enabled. Any other value marks all whitespace.
            int style = editor.getTabSize();

            if (style != 0)
            {
	            boolean highlight = style ==
	                        2 && colorProvider.isEnabled();

	            // The last line never gets an end-of-line marker.
	            drawWhitespace(start, lineContent, startLoc.y, style == 2, highlight ? lineHighlights : null,
                        line < n-1 /* not the last line */, colorProvider, event.gc, text);
            }

            // Arrows use the overflowing range's endColor: the left arrow sits at x 0 and the
            // right one at the right edge.
            if (startOverflow != null) {
                drawArrowMarker(event.gc, width, startLoc.y, height, startOverflow.endColor, true);
            }

            if (endOverflow != null) {
                drawArrowMarker(event.gc, width, startLoc.y, height, endOverflow.endColor, false);
            }
        }
    }

    /**
     * Draws tab and space markers for one line, in one of two modes, plus an optional end-of-line
     * marker.
     */
    private void drawWhitespace(final int lineStartOffset, final String lineContent,
                                final int lineY, final boolean drawAll, final List<LineHighlight> changeRanges,
                                final boolean drawEof, final ColorProvider colorProvider,
                                final GC gc, final QStyledText text) {
        if (drawAll) {
            gc.setBackground(colorProvider.getAddedColor());
            gc.setForeground(colorProvider.getAddedColor());
            int e = lineContent.length();
            // Walks backwards over trailing tabs and spaces, marking them in the added color. e
            // ends at the index of the last other character, or at -1 if the line is all
            // whitespace. For "ab  ", markers go at 3 and 2, and e stops at 1.
            while (e-- > 0) {
                char ch = lineContent.charAt(e);
                if (ch == '\t') {
                    int offset = lineStartOffset+e;
                    Rectangle bounds = text.getTextBounds(offset, offset);
                    drawTabMarker(gc, bounds);
                } else if (ch == ' ') {
                    int offset = lineStartOffset+e;
                    Rectangle bounds = text.getTextBounds(offset, offset);
                    drawSpaceMarker(gc, bounds);
                } else {
                    break;
                }
            }
            // Mark the whitespace inside the change ranges in front of the trailing whitespace.
            if (changeRanges != null && changeRanges.size() > 0) {
                gc.setBackground(colorProvider.getConflictColor());
                gc.setForeground(colorProvider.getConflictColor());
                Iterator<LineHighlight> itr = changeRanges.iterator();
                LineHighlight r = itr.next();
                int i = 0;
                scan:
                while (i < e) {
                    while (i >= r.startLine) {
                        if (i >= r.endLine) {
                            if (!itr.hasNext()) {
                                break scan;
                            }
                            r = itr.next();
                            continue;
                        }
                        char ch = lineContent.charAt(i);
                        if (ch == '\t') {
                            int offset = lineStartOffset+i;
                            Rectangle bounds = text.getTextBounds(offset, offset);
                            drawTabMarker(gc, bounds);
                        } else if (ch == ' ') {
                            int offset = lineStartOffset+i;
                            Rectangle bounds = text.getTextBounds(offset, offset);
                            drawSpaceMarker(gc, bounds);
                        }
                        break;
                    }
                    ++i;
                }
            }
        } else {
            // Mark all whitespace of the line.
            Assertions.check(changeRanges == null);
            gc.setBackground(colorProvider.getConflictColor());
            gc.setForeground(colorProvider.getConflictColor());
            int e = lineContent.length();
            for (int i = 0; i < e; ++i) {
                char ch = lineContent.charAt(i);
                if (ch == '\t') {
                    int offset = lineStartOffset+i;
                    Rectangle bounds = text.getTextBounds(offset, offset);
                    drawTabMarker(gc, bounds);
                } else if (ch == ' ') {
                    int offset = lineStartOffset+i;
                    Rectangle bounds = text.getTextBounds(offset, offset);
                    drawSpaceMarker(gc, bounds);
                }
            }
        }
        // An end-of-line marker needs both the system property and a line that is not the last; on
        // an empty line it goes at x 0.
        if (drawEofMarker && drawEof) {
            gc.setBackground(colorProvider.getConflictColor());
            gc.setForeground(colorProvider.getConflictColor());
            if (lineContent.length() == 0) {
                drawEolMarker(gc, 0, lineY);
            } else {
                Point loc = text.getLocationAtOffset(lineStartOffset+lineContent.length());
                drawEolMarker(gc, loc.x, lineY);
            }
        }
    }

    /**
     * Draws a box one average character wide at the left or right edge of the row, filled with fg
     * and outlined in black, with a black triangle inside pointing toward that edge. Example:
     * charWidth 8 and height 20 give xw 2 and xh 6. On the left, centerX is 4, and the triangle
     * runs from (6, cy-6) to the tip (2, cy) and on to (6, cy+6).
     */
    private void drawArrowMarker(final GC gc, final int width,
                                 final int top, final int height, final Color fg,
                                 final boolean left) {
        gc.setBackground(fg);
        gc.setForeground(editor.getTextWidget().getDisplay().getSystemColor(SWT.COLOR_BLACK));
        int charWidth = gc.getFontMetrics().getAverageCharWidth();
        final int startX = (left ? 0 : width - charWidth - 1);
        gc.fillRectangle(startX, top, charWidth, height);
        gc.drawRectangle(startX, top, charWidth, height);

        int xw = (int)((charWidth * 0.3d));
        int xh = (int)((height * 0.3d));
        final int centerX = (left ? (charWidth/2) : (width-charWidth/2));
        final int centerY = top+(height/2);
        final int arrowStartX = centerX + (left ? -xw : xw);
        final int arrowEndX   = centerX + (left ? xw  : -xw);
        final int arrowStartY = centerY-xh;
        final int arrowEndY   = centerY+xh;
        gc.setBackground(editor.getTextWidget().getDisplay().getSystemColor(SWT.COLOR_BLACK));
        gc.fillPolygon(new int[] { arrowEndX, arrowStartY, arrowStartX, centerY, arrowEndX, arrowEndY });
    }
}
