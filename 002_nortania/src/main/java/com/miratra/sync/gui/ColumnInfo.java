/*
 * Holds one column's visibility plus widths kept separately for scale 1 and scale 2; a width of
 * zero or less counts as unset and is derived from the other scale when read.
 */
package com.miratra.sync.gui;

import nortania.Assertions;

public final class ColumnInfo {
	final boolean defaultVisible;
	boolean visible;
	int width;
	int width2x;
	private ColumnInfo(boolean defaultVisible, boolean visible, int width, int width2x) {
		this.defaultVisible = defaultVisible;
		this.visible = visible;
		this.width = width;
		this.width2x = width2x;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	/**
	 * Example: width 0 and width2x 150 give 75 at scale 1; width 80 and width2x 0 give 160 at
	 * scale 2; with both unset the raw value for the asked scale is returned.
	 */
	public int getScaledWidth(int scale) {
		Assertions.check(scale == 1 || scale == 2);
		if (scale == 1) {
			if (this.width <= 0 && this.width2x > 0) {
				return this.width2x / 2;
			}
			return this.width;
		}
		if (this.width2x <= 0 && this.width > 0) {
			return this.width * 2;
		}
		return this.width2x;
	}
	
	public void setScaledWidth(int width, int scale) {
		Assertions.check(width >= 0);
		Assertions.check(scale == 1 || scale == 2);
		if (scale == 1) {
			this.width = width;
		} else {
			this.width2x = width;
		}
	}
	/**
	 * marker is ignored, so null is accepted.
	 */
	ColumnInfo(boolean startVisibility, boolean startVisible, int startWidth, int startWidth2x, AccessMarker marker) {
		this(startVisibility, startVisible, startWidth, startWidth2x);
	}
}
