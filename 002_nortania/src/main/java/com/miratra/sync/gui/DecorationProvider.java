/*
 * Supplies the tile drawn after an item's check box; null means no tile.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

public interface DecorationProvider extends ProviderBase {
    TileRenderer getDecoration(@NotNull Object item);
}
