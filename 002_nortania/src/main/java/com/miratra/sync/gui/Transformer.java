/*
 * Contract for turning one object into another through a single transform call.
 */
package com.miratra.sync.gui;

public interface Transformer {
	Object transform(Object arg);
}
