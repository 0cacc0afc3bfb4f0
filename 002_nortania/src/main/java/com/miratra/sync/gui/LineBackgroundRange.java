package com.miratra.sync.gui;

/**
 * Background style applied to the lines covering a range of text offsets.
 */
class LineBackgroundRange {
    final StyleColor style;
    final int startOffset;
    int endOffset;

    LineBackgroundRange(final StyleColor style, final int startOffset) {
        super();
        this.style = style;
        this.startOffset = startOffset;
    }
}
