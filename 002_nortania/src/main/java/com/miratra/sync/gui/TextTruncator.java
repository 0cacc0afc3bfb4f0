package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.TextLayout;
import org.jetbrains.annotations.NotNull;

import nortania.RangeUtils;

/**
 * Shortens text to fit a pixel width using a subclass rule that keeps a given number of characters
 * plus an ellipsis. truncate searches for the longest length that fits, measuring candidates with
 * the GC; truncateLayout applies it to a single-line TextLayout by shortening its longest segments
 * in turn and reapplying their styles at the new offsets.
 */
public abstract class TextTruncator {
    public static final TextTruncator END_TRUNCATOR = new EndTruncator();
    public static final TextTruncator MIDDLE_TRUNCATOR = new MiddleTruncator();

    protected abstract String truncateTo(@NotNull String string, int targetLength);

    protected TextTruncator() {
    }

    @NotNull
    public String truncate(@NotNull String fullText, int maxWidth, @NotNull GC gc) {
        int upper = fullText.length();
        int widthUpper = gc.stringExtent(fullText).x;
        if (widthUpper <= maxWidth) {
            return fullText;
        } else {
            // Loop invariant: length lower fits below maxWidth and upper does not; if even length
            // 0 is too wide, that shortest form is returned anyway.
            int lower = 0;
            int widthLower = gc.stringExtent(this.truncateTo(fullText, lower)).x;
            if (widthLower >= maxWidth) {
                return this.truncateTo(fullText, lower);
            } else {
                while(lower + 1 != upper) {
                    // Interpolates from the widths: 100 characters at 500 px, length 0 at 10 px
                    // and maxWidth 200 give ratio 190/490 ≈ 0.39 and length 38, clamped strictly
                    // between lower and upper so each pass narrows the range.
                    double ratio = ((double) maxWidth - widthLower) / (widthUpper - widthLower);
                    int targetLength = lower + (int)(ratio * (upper - lower));
                    targetLength = RangeUtils.clamp(lower + 1, targetLength, upper - 1);
                    String truncated = this.truncateTo(fullText, targetLength);
                    int truncatedWidth = gc.stringExtent(truncated).x;
                    if (truncatedWidth < maxWidth) {
                        lower = targetLength;
                        widthLower = truncatedWidth;
                    } else if (truncatedWidth <= maxWidth) {
                        return truncated;
                    } else {
                        upper = targetLength;
                        widthUpper = truncatedWidth;
                    }
                }

                // lower and upper are adjacent, so lower is the longest length known to fit.
                return this.truncateTo(fullText, lower);
            }
        }
    }

    /**
     * Layouts already within maxWidth, and layouts with more than one line, are left unchanged.
     */
    public void truncateLayout(@NotNull TextLayout layout, int maxWidth, @NotNull GC gc) {
        int totalWidth = layout.getBounds().width;
        if (totalWidth <= maxWidth) {
            return;
        } else if (layout.getLineCount() > 1) {
            return;
        }

        Font savedFont = gc.getFont();
        int[] ranges = layout.getRanges();
        String fullText = layout.getText();
        List<TextSegment> segments = new ArrayList();
        int pos = 0;

        int exceededWidth;
        // exceededWidth first serves as the index over getRanges, which lists inclusive start and
        // end pairs; unstyled gaps between and after them become segments too.
        for (exceededWidth = 0; exceededWidth < ranges.length; exceededWidth += 2) {
            if (pos < ranges[exceededWidth]) {
                segments.add(new TextSegment(pos, ranges[exceededWidth] - 1, layout));
            }

            segments.add(new TextSegment(ranges[exceededWidth], ranges[exceededWidth + 1], layout));
            pos = ranges[exceededWidth + 1] + 1;
        }

        if (pos < fullText.length()) {
            segments.add(new TextSegment(pos, fullText.length() - 1, layout));
        }

        exceededWidth = totalWidth - maxWidth;

        TextSegment target;
        do {
            int maxLength = 0;
            target = null;

            // Picks the longest segment not yet shortened, the first winning ties; once all are
            // shortened target stays null and the loop ends.
            for (TextSegment segment : segments) {
                int segmentLength = segment.text.length();
                if (segmentLength > maxLength && !segment.truncated) {
                    target = segment;
                    maxLength = segmentLength;
                }
            }

            if (target != null) {
                int originalWidth = layout.getBounds(target.start, target.end()).width;
                gc.setFont(target.style == null ? layout.getFont() : target.style.font);
                // The segment is asked to absorb the whole remaining excess; only the width
                // actually saved is subtracted.
                target.text = this.truncate(target.text, originalWidth - exceededWidth, gc);
                target.truncated = true;
                int truncatedWidth = gc.textExtent(target.text).x;
                exceededWidth -= originalWidth - truncatedWidth;
                StringBuilder newText = new StringBuilder();

                TextSegment segment;
                // Each start is set before that segment's text is appended, so styles are
                // reapplied at their shifted offsets.
                for (Iterator iterator = segments.iterator(); iterator.hasNext(); newText.append(segment.text)) {
                    segment = (TextSegment) iterator.next();
                    segment.start = newText.length();
                }

                layout.setText(newText.toString());
                for (TextSegment textSegment : segments) {
                    if (textSegment.style != null) {
                        layout.setStyle(textSegment.style, textSegment.start, textSegment.end());
                    }
                }
            }
        } while (exceededWidth > 0 && target != null);

        // Restores the GC's entry font, since the loop switched it per segment.
        gc.setFont(savedFont);
    }
}
