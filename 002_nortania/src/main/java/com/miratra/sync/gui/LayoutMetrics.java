/*
 * Immutable layout spacing values with one shared default instance returned by getDefault. The
 * four insets are kept as ButtonMetrics objects with left, right, top and bottom. getDialogInsets
 * scales the dialog insets by the DPI factor of a given control, while frame insets and the plain
 * int values are returned unscaled.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Control;

public class LayoutMetrics {

    /**
     * Arguments follow constructor order: frame insets, dialog insets, then defaultGap, buttonGap,
     * iconSize, rowHeight, sideMargin and lineHeight.
     */
    private static LayoutMetrics DEFAULT = new LayoutMetrics(
        new ButtonMetrics(4, 4, 3, 3),
        new ButtonMetrics(10, 10, 3 * 3, 3 * 3),
        10,
        5,
        4,
        16,
        8,
        20
    );

    public static LayoutMetrics getDefault() {
        return LayoutMetrics.DEFAULT;
    }


    private final ButtonMetrics frameInsets;
    private final ButtonMetrics dialogInsets;
    private final int defaultGap;
    private final int buttonGap;
    private final int iconSize;
    private final int rowHeight;
    private final int sideMargin;
    private final int lineHeight;

    public LayoutMetrics(
        final ButtonMetrics frameInsets,
        final ButtonMetrics dialogInsets,
        final int defaultGap,
        final int buttonGap,
        final int iconSize,
        final int rowHeight,
        final int sideMargin,
        final int lineHeight
    ) {
        if (frameInsets == null) {
            throw new NullPointerException("frameInsets must not be null");
        }
        if (dialogInsets == null) {
            throw new NullPointerException("dialogInsets must not be null");
        }

        this.frameInsets = frameInsets;
        this.dialogInsets = dialogInsets;
        this.defaultGap = defaultGap;
        this.buttonGap = buttonGap;
        this.iconSize = iconSize;
        this.rowHeight = rowHeight;
        this.sideMargin = sideMargin;
        this.lineHeight = lineHeight;
    }

    /**
     * Builds a new ButtonMetrics from the stored values on each call, so callers never get the
     * stored instance. No DPI scaling is applied.
     */
    public ButtonMetrics getFrameInsets() {
        return new ButtonMetrics(frameInsets.left, frameInsets.right, frameInsets.top, frameInsets.bottom);
    }

    /**
     * Multiplies each stored inset by the control's DPI factor: at factor 2 the default 10/10/9/9
     * becomes 20/20/18/18.
     */
    public ButtonMetrics getDialogInsets(final Control control) {
        final int df = GuiUtils.getDpiFactor(control);
        return new ButtonMetrics(
            dialogInsets.left * df,
            dialogInsets.right * df,
            dialogInsets.top * df,
            dialogInsets.bottom * df
        );
    }

    public int getDefaultGap() {
        return defaultGap;
    }

    public int getButtonGap() {
        return buttonGap;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public int getSideMargin() {
        return sideMargin;
    }

    public int getLineHeight() {
        return lineHeight;
    }

}
