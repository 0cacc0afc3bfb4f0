/*
 * A style colour that wraps an RgbColor and compares and hashes by it. toColor looks up the
 * matching SWT Color in the shared resource cache. It returns null when no style is given or no
 * cache is available.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The colour of a text style, resolved to an SWT colour through the resource cache.
 */
public final class StyleColor {

    private final RgbColor color;

    public StyleColor(@NotNull RgbColor color) {
        this.color = color;
    }

    @Nullable
    public static Color toColor(@Nullable StyleColor style, @NotNull Control control) {
        if (style == null) {
            return null;
        }
        final ResourceCache resources = QSwt.getResources();
        return resources != null ? resources.getColor(style.color) : null;
    }

    @Override
    public boolean equals(Object obj) {
        // Two styles with equal RGB values are equal and, through the delegated hashCode, hash
        // alike.
        return obj instanceof StyleColor && ((StyleColor)obj).color.equals(color);
    }

    @Override
    public int hashCode() {
        return color.hashCode();
    }
}
