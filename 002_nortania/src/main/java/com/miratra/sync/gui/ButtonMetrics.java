package com.miratra.sync.gui;

/**
 * The margins around the content of a dialog or frame.
 */
public final class ButtonMetrics {

    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    public ButtonMetrics(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
