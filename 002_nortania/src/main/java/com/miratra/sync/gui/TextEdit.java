/*
 * An immutable replacement record: at offset, length characters were replaced by text. toString
 * prints it for debugging, for example Edit(4, 3, <xy>).
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

public final class TextEdit {
    final int offset;
    final int length;
    final String text;

    public TextEdit(int offset, int length, @NotNull String text) {
        this.offset = offset;
        this.length = length;
        this.text = text;
    }

    @Override
    public String toString() {
        return "Edit(" + offset + ", " + length + ", <" + text + ">)";
    }
}
