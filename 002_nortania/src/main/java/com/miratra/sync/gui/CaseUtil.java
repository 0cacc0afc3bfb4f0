/*
 * Folds text to lower case on Windows or Mac, so strings compare case-insensitively there and
 * exactly elsewhere.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

import nortania.Platform;

public class CaseUtil {
    public static final boolean caseInsensitive = Platform.isWindows() || Platform.isMac();

    @NotNull
    public static String normalizeCase(@NotNull String text) {
        if (text == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            return caseInsensitive ? text.toLowerCase() : text;
        }
    }
}
