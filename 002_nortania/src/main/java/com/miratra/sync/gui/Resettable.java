package com.miratra.sync.gui;

/**
 * An object that can be reset.
 */
public interface Resettable {
	void reset();
}
