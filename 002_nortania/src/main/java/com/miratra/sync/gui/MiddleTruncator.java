/*
 * Keeps text from both ends around an ellipsis; lengths below 5 keep only the start.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

import nortania.Messages2;

final class MiddleTruncator extends TextTruncator {
    @Override
    protected String truncateTo(@NotNull String fullText, int length) {
        if (length < 5) {
            return fullText.substring(0, length) + Messages2.ellipsis;
        }

        // Length 9 gives half 4: first 4, ellipsis, last 4, so odd lengths drop one character.
        int half = length / 2;
        String prefix = fullText.substring(0, half) + Messages2.ellipsis;
        return prefix + fullText.substring(fullText.length() - half);
    }
}
