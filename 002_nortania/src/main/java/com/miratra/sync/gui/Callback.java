/*
 * Single-method callback that hands an untyped data object to its receiver.
 */
package com.miratra.sync.gui;

public interface Callback {
	public void accept(Object data);
}
