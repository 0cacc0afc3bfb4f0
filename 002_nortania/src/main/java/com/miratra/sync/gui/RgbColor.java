/*
 * An RGB value packed into the low 24 bits of one int, which makes equality, hashing and channel
 * reads plain integer operations. In the settings it is stored as "#rrggbb" text: write stores
 * toString, and read parses it back, falling back to a default for missing or malformed values.
 * createColor turns it into an SWT Color.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.ConfigException;
import nortania.SettingsReader;
import nortania.SettingsWriter;

/**
 * An immutable RGB colour value which can be stored in the settings.
 */
public final class RgbColor {

    public static final RgbColor DEFAULT = new RgbColor(255, 255, 255);
    public static final RgbColor DEFAULT_COLOR = new RgbColor(0, 0, 0);
    public static final RgbColor ANNOTATION_COLOR = new RgbColor(100, 100, 100);
    public static final RgbColor LITERAL_COLOR = new RgbColor(0, 0, 192);
    public static final RgbColor STRING_COLOR = new RgbColor(0, 128, 0);
    public static final RgbColor COMMENT_COLOR = new RgbColor(128, 128, 128);
    public static final RgbColor KEYWORD_COLOR = new RgbColor(128, 0, 128);

    private final int rgb;

    /**
     * Each channel is masked to 8 bits before packing, so red 300 becomes 44 instead of spilling
     * into other bits.
     */
    public RgbColor(int red, int green, int blue) {
        this(((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
    }

    public RgbColor(int rgb) {
        // Bits above the 24 colour bits are dropped, so two values that differ only there are
        // equal.
        this.rgb = rgb & 0xFFFFFF;
    }

    @Nullable
    public static RgbColor of(@Nullable Color color) {
        return color != null ? new RgbColor(color.getRed(), color.getGreen(), color.getBlue()) : null;
    }

    public static void write(@NotNull SettingsWriter writer, @NotNull String key, @Nullable RgbColor color) {
        writer.setString(key, color != null ? color.toString() : null);
    }

    @Nullable
    public static RgbColor read(@NotNull SettingsReader reader, @NotNull String key, @Nullable RgbColor defaultValue) throws ConfigException {
        final String value = reader.getString(key, null);
        // Only text of exactly seven characters that starts with '#' is parsed, such as "#00ff80";
        // a missing key or any other form gives the default.
        if (value == null || value.length() != 7 || value.charAt(0) != '#') {
            return defaultValue;
        }
        try {
            return new RgbColor(Integer.parseInt(value.substring(1), 16));
        }
        catch (NumberFormatException ex) {
            // Non-hex digits, such as in "#gg0000", also fall back to the default and do not raise
            // an error.
            return defaultValue;
        }
    }

    public int getRed() {
        // Red is in bits 16 to 23: for 0x00FF80 this gives 0, green gives 255 and blue gives 128.
        return (rgb >> 16) & 0xFF;
    }

    public int getGreen() {
        return (rgb >> 8) & 0xFF;
    }

    public int getBlue() {
        return rgb & 0xFF;
    }

    /**
     * Creates a new SWT colour; the caller has to dispose it.
     */
    @NotNull
    public Color createColor(@NotNull Display display) {
        return new Color(display, new RGB(getRed(), getGreen(), getBlue()));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RgbColor && ((RgbColor)obj).rgb == rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    @Override
    public String toString() {
        // Setting bit 24 forces exactly seven hex digits, so dropping the first leaves six with
        // their leading zeros: 0x00FF80 becomes "100ff80" and then "#00ff80", in lower case.
        final String hex = Integer.toHexString(rgb | 0x1000000);
        return "#" + hex.substring(1);
    }
}
