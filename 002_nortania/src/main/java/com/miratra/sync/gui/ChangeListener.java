/*
 * Callback contract through which a panel reports title changes and active-state changes.
 */
package com.miratra.sync.gui;

public interface ChangeListener {
	void onTextChanged();

	void onStateChanged();
}
