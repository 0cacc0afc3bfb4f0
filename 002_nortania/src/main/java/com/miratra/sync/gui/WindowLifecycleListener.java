/*
 * Callbacks for a window opening, closing, gaining focus and losing it.
 */
package com.miratra.sync.gui;

public interface WindowLifecycleListener {
	public void onOpening();

	public void onClosed();

	public void onActivated();

	public void onDeactivated();
}
