/*
 * Storable record of a column's id and its scale-1 and scale-2 widths, written under the keys id,
 * width and width2x and read back the same way. ColumnModel produces these for sized columns, and
 * restoreLayout takes widths from the ones ColumnSettings finds.
 */
package com.miratra.sync.gui;

import nortania.ClonerError;
import nortania.ConfigException;
import nortania.SettingsReader;
import nortania.SettingsWriter;
import nortania.Storable;

public final class ColumnState implements Storable {
	private String id;
	private int width;
	private int width2x;
	/**
	 * Leaves id null and widths 0; load must then supply an id.
	 */
	public ColumnState() {
	}
	
	public ColumnState(String id, int width, int width2x) {
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		this.id = id;
		this.width = width;
		this.width2x = width2x;
	}
	
	@Override
	public String toString() {
		// Example output: "size: 120/240".
		return this.id + ": " + this.width + "/" + this.width2x; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String getId() {
		return this.id;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getWidth2x() {
		return this.width2x;
	}
	
	@Override
	public void save(SettingsWriter writer) {
		if (writer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		writer.setString("id", this.id); //$NON-NLS-1$
		writer.setInteger("width", this.width); //$NON-NLS-1$
		writer.setInteger("width2x", this.width2x); //$NON-NLS-1$
	}
	
	@Override
	public void load(SettingsReader reader) throws ConfigException {
		if (reader == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0")); //$NON-NLS-1$//$NON-NLS-2$
		}
		// Missing keys keep the current value, so a fresh instance gets 0 widths while an absent
		// id stays null and fails below.
		this.id = reader.getString("id", this.id); //$NON-NLS-1$
		this.width = reader.getInteger("width", this.width); //$NON-NLS-1$
		this.width2x = reader.getInteger("width2x", this.width2x); //$NON-NLS-1$
		if (this.id == null) {
			throw new ClonerError("missing id"); //$NON-NLS-1$
		}
	}
}
