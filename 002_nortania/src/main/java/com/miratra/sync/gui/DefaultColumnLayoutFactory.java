/*
 * Hands out a new empty ColumnSettings instance each time create runs.
 */
package com.miratra.sync.gui;

import nortania.ObjectCreator;
import nortania.Storable;

final class DefaultColumnLayoutFactory implements ObjectCreator {
	
	@Override
	public Storable create() {
		return new ColumnSettings();
	}
}
