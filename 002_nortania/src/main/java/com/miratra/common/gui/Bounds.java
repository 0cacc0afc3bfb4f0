/*
 * Holds one window's position, size, dpi factor and maximized flag, persisted through save and
 * load under fixed keys. Bounds are stored in the coordinates of the factor they were taken at and
 * converted to the current shell's factor when read back. BoundsSettings overwrites only the size,
 * through setSize, when it saves dialog sizes.
 */
package com.miratra.common.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.GuiUtils;

import nortania.ConfigException;
import nortania.SettingsReader;
import nortania.SettingsWriter;
import nortania.Storable;

/**
 * The stored bounds of one window: position and size (taken at the given dpi factor) and whether it was maximized.
 */
public final class Bounds implements Storable {
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Starts at 1 and is kept at least 1, since getSavedBounds divides by it.
	 */
	private int dpiFactor = 1;
	private boolean maximized;

	public Bounds() {
	}

	/**
	 * Returns the saved bounds scaled to the dpi factor of the given shell, or null if no bounds have been saved yet.
	 */
	@Nullable
	public Rectangle getSavedBounds(@NotNull Shell shell) {
		// A width or height of zero means nothing was saved, as in a fresh instance.
		if (width <= 0 || height <= 0) {
			return null;
		}
		final int factor = GuiUtils.getDpiFactor(shell);
		// Scales by factor/dpiFactor with integer division; e.g. 800x600 saved at 1 becomes
		// 1600x1200 on a factor-2 shell, and a width of 801 saved at 2 becomes 400 at 1.
		return new Rectangle(x * factor / dpiFactor, y * factor / dpiFactor, width * factor / dpiFactor, height * factor / dpiFactor);
	}

	public void saveBounds(@NotNull Rectangle bounds, int dpiFactor) {
		this.x = bounds.x;
		this.y = bounds.y;
		this.width = bounds.width;
		this.height = bounds.height;
		this.dpiFactor = Math.max(1, dpiFactor);
	}

	public boolean isMaximized() {
		return maximized;
	}

	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return x + "," + y + " " + width + "x" + height + (maximized ? " maximized" : "");
	}

	@Override
	public void save(@NotNull SettingsWriter writer) {
		writer.setInteger("x", x);
		writer.setInteger("y", y);
		writer.setInteger("width", width);
		writer.setInteger("height", height);
		writer.setInteger("dpiFactor", dpiFactor);
		writer.setBoolean("maximized", maximized);
	}

	@Override
	public void load(@NotNull SettingsReader reader) throws ConfigException {
		// Each key falls back to the current value, so missing keys leave fields unchanged.
		x = reader.getInteger("x", x);
		y = reader.getInteger("y", y);
		width = reader.getInteger("width", width);
		height = reader.getInteger("height", height);
		dpiFactor = Math.max(1, reader.getInteger("dpiFactor", dpiFactor));
		maximized = reader.getBoolean("maximized", maximized);
	}
}
