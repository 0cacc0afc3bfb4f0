/*
 * Accumulates plain text together with style runs, line-background ranges and bullet marks, then
 * transfers all of them to a StyledText. Each formatting setter closes the current run at the text
 * end before changing a flag, so each StyledFragment covers text written under one set of flags,
 * and stretches with no formatting produce no run. Links become runs of their own at once. applyTo
 * sets the text, converts the runs to StyleRanges, closes any open line background, then applies
 * backgrounds and bullets, which are stored by line index.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.Assertions;
import nortania.BugException;
import nortania.Comparisons;
import nortania.DebugUtils;
import nortania.StringUtils;
import nortania.TextParser;

@SuppressWarnings({"unchecked", "UseOfObsoleteCollectionType"})
public final class RichTextBuilder implements RichTextSink {

    private final StringBuilder text = new StringBuilder();
    // Raw lists: runs holds StyledFragment, lineBackgrounds holds LineBackgroundRange and bullets
    // holds BulletEntry, cast when read.
    private final List runs = new ArrayList();
    private final List lineBackgrounds = new ArrayList();
    private final List bullets = new ArrayList();

    // Text offset where the run being accumulated begins; flushRun moves it to the text end.
    private int runStart;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeout;
    private boolean boxed;
    private int indent;

    /**
     * Style of the run currently being accumulated.
     */
    private StyleColor currentStyle;
    private StyleColor pendingStyle;

    private LineBackgroundRange openLineBackground;

    // dirty records a formatting change, so getStyleRanges flushes the pending run; hasRuns is set
    // only when a link is added and is what isChanged reports.
    private boolean dirty;
    private boolean hasRuns;

    // Parses the markup and feeds its plain text and spans to the target; the final flush writes
    // any text after the last span.
    public static void parseMarkup(@NotNull final String text, @NotNull final RichTextSink target) {
        final TextParser parser = new TextParser(text);
        final String parsed = parser.getText();
        final MarkupCallbackHandler handler = new MarkupCallbackHandler(target, parsed);
        parser.accept(handler);
        handler.flushTo(parsed.length());
    }

    @Override
    public void setBold(final boolean enabled) {
        // Setting the current value again does not split the run.
        if (enabled == bold) {
            return;
        }
        flushRun();
        bold = enabled;
        dirty = true;
    }

    @Override
    public void setItalic(final boolean enabled) {
        if (enabled == italic) {
            return;
        }
        flushRun();
        italic = enabled;
        dirty = true;
    }

    @Override
    public void setUnderline(final boolean enabled) {
        if (enabled == underline) {
            return;
        }
        flushRun();
        underline = enabled;
        dirty = true;
    }

    @Override
    public void setStyle(@Nullable final RgbColor bgColor) {
        // Closes the run even when the colour is unchanged.
        flushRun();
        currentStyle = bgColor != null ? new StyleColor(bgColor) : null;
        dirty = true;
    }

    // Opens or closes a line-background range at the current text end; passing the style already
    // open does nothing. A non-null style ends any open range and starts a new one just past the
    // last character; null closes the open range at the last character. Example: with text "ab\n"
    // (length 3) a new range starts at offset 3.
    public void applyStyle(@Nullable final StyleColor style) {
        if (Comparisons.equal(style, openLineBackground != null ? openLineBackground.style : null)) {
            return;
        }

        final int textPos = text.length() - 1;

        if (style != null) {
            if (openLineBackground != null) {
                openLineBackground.endOffset = textPos - 1;
                lineBackgrounds.add(openLineBackground);
            }
            openLineBackground = new LineBackgroundRange(style, textPos + 1);
        } else {
            ((LineBackgroundRange) Assertions.checkNotNull(openLineBackground)).endOffset = textPos;
            lineBackgrounds.add(openLineBackground);
            openLineBackground = null;
        }
    }

    @Override
    public void appendText(@Nullable final String chunk) {
        if (chunk == null || chunk.length() == 0) {
            return;
        }
        // When DebugUtils is loaded a carriage return is treated as a bug; otherwise it becomes a
        // space, which keeps the chunk's length and so all later offsets.
        if (DebugUtils.debugUtilsLoaded) {
            if (chunk.contains("\r")) {
                throw new BugException();
            }
        }

        final String chunk2 = chunk.replace('\r', ' ');

        // No flush here: the text extends the run begun at the last formatting change.
        text.append(chunk2);
    }

    /**
     * Appends line breaks until the text ends with the given number of them.
     * Does nothing while the text is empty.
     */
    @Override
    public void appendLines(final int amount) {
        if (text.length() == 0) {
            return;
        }
        final String chunk = StringUtils.padEnd("", amount, '\n');
        // Example: amount 2 on text ending in one newline appends one more; amount 0 appends
        // nothing.
        while (!text.toString().endsWith(chunk)) {
            text.append("\n");
        }
    }

    @Override
    public void appendBold(@NotNull final String chunk) {
        // Restoring the previous value keeps a bold chunk inside bold text in the same run.
        final boolean wasBold = bold;
        setBold(true);
        appendText(chunk);
        setBold(wasBold);
    }

    @Override
    public void appendLink(@NotNull final String text, @NotNull final String url) {
        appendLinkStyled(text, url, null);
    }

    // Writes the link as its own run carrying the URL, after closing the current run; empty text
    // adds nothing. runStart moves past the link so the next run does not include it.
    public void appendLinkStyled(@NotNull final String text, @NotNull final String url, @Nullable final StyleColor style) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        Assertions.check(!text.contains("\r"));
        flushRun();
        final int s = this.text.length();
        this.text.append(text);
        final StyledFragment run = new StyledFragment(s, text.length(), style, null, currentFlags(), indent, false, underline, false, url);
        runs.add(run);
        runStart = this.text.length();
        dirty = true;
        hasRuns = true;
    }

    public int getLength() {
        return text.length();
    }

    @Override
    public void markBullet(@Nullable final Boolean bulleted) {
        final int lineIndex = StringUtils.countChar(text, '\n');
        bullets.add(new BulletEntry(lineIndex, bulleted));
    }

    public boolean isChanged() {
        return hasRuns;
    }

    @NotNull
    public String getText() {
        return text.toString();
    }

    @NotNull
    public StyleRange[] getStyleRanges(@NotNull final Control context) {
        // Closes the run still being accumulated so trailing styled text is included; repeated
        // calls add nothing, because flushRun stops when runStart equals the text length.
        if (dirty) {
            flushRun();
        }

        final StyleRange[] ranges = new StyleRange[runs.size()];
        int i = 0;
        for (Iterator it = runs.iterator(); it.hasNext();) {
            final StyledFragment run = (StyledFragment) it.next();
            ranges[i] = run.toStyleRange(context);
            ++i;
        }
        return ranges;
    }

    public void applyTo(@NotNull final StyledText t) {
        t.setText(text.toString());
        t.setStyleRanges(getStyleRanges(t));
        // Closes a still-open background range at the final character so the loop below applies it
        // too.
        applyStyle(null);
        final String controlText = t.getText();

        for (Iterator lineIter = lineBackgrounds.iterator(); lineIter.hasNext();) {
            final LineBackgroundRange range = (LineBackgroundRange) lineIter.next();
            int lineStart = range.startOffset;
            int lineEnd;
            // Ranges are clamped to the control's text: those starting past its end are skipped
            // and ends past it move to the last character.
            if (lineStart >= controlText.length()) {
                continue;
            }
            lineEnd = range.endOffset;
            if (lineEnd >= controlText.length()) {
                lineEnd = controlText.length() - 1;
            }

            final int lineStartIndex = t.getLineAtOffset(lineStart);
            t.setLineBackground(lineStartIndex, t.getLineAtOffset(lineEnd) - lineStartIndex + 1, StyleColor.toColor(range.style, t));
        }

        applyBullets(t);
    }

    // A true mark gets a numbered bullet followed by ".", false a blank bullet of the same
    // 20-pixel width, and null only a 20-pixel indent. Each mark also sets a 20-pixel wrap indent,
    // which applies to the whole widget.
    public void applyBullets(@NotNull final StyledText t) {
        final StyleRange style = new StyleRange();
        style.metrics = new GlyphMetrics(0, 0, 20);
        // Numbered bullets followed by the bullet text, e.g. "1."
        final Bullet bulletRenderer = new Bullet(ST.BULLET_NUMBER | ST.BULLET_TEXT, style);
        bulletRenderer.text = ".";
        final Bullet spaceRenderer = new Bullet(style);
        for (Iterator it = bullets.iterator(); it.hasNext();) {
            final BulletEntry entry = (BulletEntry) it.next();
            if (entry.bulleted != null) {
                t.setLineBullet(entry.lineIndex, 1, entry.bulleted ? bulletRenderer : spaceRenderer);
            } else {
                t.setLineIndent(entry.lineIndex, 1, style.metrics.width);
            }
            t.setWrapIndent(style.metrics.width);
        }
    }

    // Records the text from runStart to the end as a run only if some formatting is active; either
    // way runStart ends at the text end, so the next run begins there.
    private void flushRun() {
        final int length = text.length();
        if (runStart == length) {
            return;
        }
        if (bold || italic || underline || strikeout || boxed || currentStyle != null || pendingStyle != null || indent != 0) {
            final int flags = currentFlags();
            final StyledFragment run = new StyledFragment(runStart, length - runStart, currentStyle, pendingStyle, flags, indent, boxed, underline, strikeout, null);
            runs.add(run);
        }
        runStart = length;
    }

    // Only bold and italic become font flags; underline and the other attributes reach
    // StyledFragment as separate arguments.
    private int currentFlags() {
        return (bold ? SWT.BOLD : 0) | (italic ? SWT.ITALIC : 0);
    }
}
