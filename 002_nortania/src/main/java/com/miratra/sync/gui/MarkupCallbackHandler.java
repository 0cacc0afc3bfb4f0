/*
 * Replays spans reported by a markup parser into a RichTextSink, copying the parsed plain text in
 * order. The offset field marks how much of the text has been written: each callback first flushes
 * plain text up to the span start and then writes the span. Spans must therefore arrive in
 * increasing order, because text before offset is not written again.
 */
package com.miratra.sync.gui;

import nortania.SpanVisitor;

final class MarkupCallbackHandler implements SpanVisitor {

    private int offset;
    final RichTextSink sink;
    final String source;

    MarkupCallbackHandler(final RichTextSink target, final String text) {
        sink = target;
        source = text;
    }

    @Override
    public void styleSpan(final int start, final int end, final boolean bold, final boolean italic, final boolean underline) {
        flushTo(start);
        sink.setBold(bold);
        sink.setItalic(italic);
        sink.setUnderline(underline);
        flushTo(end);
        sink.setBold(false);
        sink.setItalic(false);
        sink.setUnderline(false);
    }

    @Override
    public void linkSpan(final int start, final int end, final String url) {
        flushTo(start);
        sink.appendLink(source.substring(start, end), url);
        offset = end;
    }

    @Override
    public void anchorSpan(final int start, final int end) {
        flushTo(start);
        // Only flushes and marks a non-numbered bullet; the anchor's own text is written by a
        // later flush.
        sink.markBullet(Boolean.FALSE);
    }

    final void flushTo(final int stopOffset) {
        if (stopOffset <= offset) {
            return;
        }

        sink.appendText(source.substring(offset, stopOffset));
        offset = stopOffset;
    }
}
