/*
 * Keeps the first length characters and appends the ellipsis; length 0 yields the ellipsis alone.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

import nortania.Messages2;

final class EndTruncator extends TextTruncator {
    @Override
    protected String truncateTo(@NotNull String fullText, int length) {
        return fullText.substring(0, length) + Messages2.ellipsis;
    }
}
