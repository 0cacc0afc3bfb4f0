/*
 * Compares two items in a direction chosen by the ascending flag.
 */
package com.miratra.sync.gui;

public interface ItemComparator {

	public int compare(Object o1, Object o2, boolean ascending);
}
