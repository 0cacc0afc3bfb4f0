/*
 * Describes styling for one character range and turns it into an SWT StyleRange for a given
 * control. Colors come from StyleColor.toColor; fonts are derived from the control's font or the
 * system font, built once per combination of size change, style and font source, and cached on the
 * control so later fragments reuse them.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;

final class StyledFragment {
    private final StyleColor foreground;
    private final StyleColor background;
    private final int fontStyle;
    private final int sizeDelta;
    private final boolean useSystemFont;
    private final boolean underlined;
    private final boolean strikeout;
    private final String linkData;
    /**
     * Character offset and count of the range, copied unchanged into the StyleRange.
     */
    final int start;
    final int length;

    public StyledFragment(int start, int length, StyleColor foreground, StyleColor background, int fontStyle, int sizeDelta, boolean useSystemFont, boolean underlined, boolean strikeout, String linkData) {
        // A fragment carries either a plain underline or link data, never both; links get their
        // underline from linkData.
        Assertions.check(!underlined || linkData == null);
        this.start = start;
        this.length = length;
        this.foreground = foreground;
        this.background = background;
        this.fontStyle = fontStyle;
        this.sizeDelta = sizeDelta;
        this.useSystemFont = useSystemFont;
        this.underlined = underlined;
        this.strikeout = strikeout;
        this.linkData = linkData;
    }

    @NotNull
    public StyleRange toStyleRange(@NotNull Control control) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }

        Color foregroundColor = StyleColor.toColor(this.foreground, control);
        Color backgroundColor = StyleColor.toColor(this.background, control);
        StyleRange range = new StyleRange(this.start, this.length, foregroundColor, backgroundColor);
        range.strikeout = this.strikeout;
        // Link data forces an underline with underline style 4 and is stored as the range's data;
        // plain underlines keep style 0.
        range.underline = this.linkData != null || this.underlined;
        range.underlineStyle = this.linkData != null ? 4 : 0;
        range.data = this.linkData;
        range.font = getCachedFont(control, this.fontStyle, this.useSystemFont, this.sizeDelta);
        if (range == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return range;
    }

    /**
     * The cache key joins size change, style and font source, e.g.
     * "miratra.styledText.fontsCache.2.1.true", and is stored with control.setData, so each
     * combination builds one Font per control. That build also registers a FontDisposer on the
     * control for event type 12, tying the font's disposal to that event.
     */
    private static Font getCachedFont(@NotNull Control control, int fontStyle, boolean useSystemFont, int deltaSize) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }

        StringBuilder parent = new StringBuilder("miratra.styledText.fontsCache.");
        parent.append(deltaSize);
        parent.append(".");
        parent.append(fontStyle);
        parent.append(".");
        parent.append(useSystemFont);
        String cacheKey = parent.toString();
        Object existingFont = control.getData(cacheKey);
        if (existingFont instanceof Font) {
            return (Font) existingFont;
        }

        Display display = control.getDisplay();
        FontData[] fontData;
        if (useSystemFont) {
            // The system font comes from QSwt resources; otherwise the control's current font is
            // the base.
            fontData = QSwt.getResources().getSystemFont().getFontData();
        } else {
            fontData = control.getFont().getFontData();
        }

        FontData[] scaledFontData = scaleFontData(fontData, fontStyle, deltaSize);
        final Font newFont = new Font(display, scaledFontData);
        control.setData(cacheKey, newFont);
        control.addListener(12, new FontDisposer(newFont));
        return newFont;
    }

    /**
     * Each FontData keeps its face name, has its style replaced by fontStyle rather than combined
     * with it, and shifts its height by deltaSize with a floor of 1: height 9 with delta -10 gives
     * 1.
     */
    private static FontData[] scaleFontData(@NotNull FontData[] fontData, int fontStyle, int deltaSize) {
        if (fontData == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        }

        FontData[] result = new FontData[fontData.length];

        for (int i = 0; i < result.length; ++i) {
            FontData data = fontData[i];
            result[i] = new FontData(data.getName(), Math.max(1, data.getHeight() + deltaSize), fontStyle);
        }

        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return result;
    }
}
