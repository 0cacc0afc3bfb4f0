/*
 * Creates an empty ColumnSettings for the registry, to be filled by its load method.
 */
package com.miratra.sync.gui;

import nortania.ObjectCreator;
import nortania.Storable;

final class ColumnSettingsFactory implements ObjectCreator {

	@Override
	public Storable create() {
		return new ColumnSettings();
	}
}
