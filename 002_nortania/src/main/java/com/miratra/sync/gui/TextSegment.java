/*
 * One run of a TextLayout's text with the style found at its first character; start and end() are
 * inclusive offsets, hence the +1 when slicing and the -1 in end().
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;

final class TextSegment {
    String text;
    final TextStyle style;
    int start;
    boolean truncated;

    public TextSegment(int start, int end, TextLayout layout) {
        this.start = start;
        this.text = layout.getText().substring(start, end + 1);
        this.style = layout.getStyle(start);
    }

    public int end() {
        return this.start + this.text.length() - 1;
    }
}
