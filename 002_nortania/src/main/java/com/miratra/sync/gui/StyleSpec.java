package com.miratra.sync.gui;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles the links of a styled text: what a click does, the tooltip and the context menu of a link.
 */
public interface StyleSpec {

    void openLink(@NotNull String link);

    @Nullable
    String linkTooltip(@NotNull String link);

    void showLinkMenu(@NotNull String link, @NotNull MenuBuilder menu, @NotNull StyledText text);
}
