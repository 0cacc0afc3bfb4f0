package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the stored window state (size) of a dialog by its identifier.
 */
public interface WindowStateSource {

    @NotNull
    WindowState load(@NotNull String id);

    @NotNull
    WindowState load(@NotNull String id, int defaultWidth);
}
