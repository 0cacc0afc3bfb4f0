/*
 * Supplies an SWT image for a given integer size and state.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Image;

public interface ImageProvider {
  Image getImage(int size, int state);
}
