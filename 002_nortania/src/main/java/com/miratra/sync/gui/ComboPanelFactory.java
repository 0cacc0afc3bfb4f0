/*
 * Object creator that yields a freshly constructed SortSpec on every create call.
 */
package com.miratra.sync.gui;

import nortania.ObjectCreator;
import nortania.SortSpec;
import nortania.Storable;

final class ComboPanelFactory implements ObjectCreator {
	
	@Override
	public Storable create() {
		return new SortSpec();
	}
}
