/*
 * Immutable pair of a clickable rectangle and the string attached to it.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

final class HitRegion {
  final Rectangle bounds;
  final String text;

  HitRegion(@NotNull Rectangle bounds, @NotNull String text) {
    this.bounds = bounds;
    this.text = text;
  }
}
