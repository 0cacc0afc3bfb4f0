/*
 * Receives formatted text as a sequence of style switches and appended chunks; RichTextBuilder
 * collects them and MarkupCallbackHandler produces them from parsed markup.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RichTextSink {
    void setBold(boolean enabled);
    void setItalic(boolean enabled);
    void setUnderline(boolean enabled);
    void setStyle(@Nullable RgbColor bgColor);
    void appendText(@Nullable String text);
    void appendLines(int lines);
    void appendBold(@NotNull String boldText);
    void appendLink(@NotNull String text, @NotNull String data);
    void markBullet(@Nullable Boolean bulleted);
}
