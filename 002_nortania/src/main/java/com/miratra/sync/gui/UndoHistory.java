package com.miratra.sync.gui;

import java.util.ArrayDeque;
import java.util.Deque;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Undo and redo stacks of text edits; each edit replaces a range by the text it had before.
 */
public abstract class UndoHistory {
    private final int capacity;
    private final Deque<TextEdit> undoEdits = new ArrayDeque<TextEdit>();
    private final Deque<TextEdit> redoEdits = new ArrayDeque<TextEdit>();

    protected UndoHistory(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Lets mod1-z undo and mod1-shift-z redo in the text.
     */
    public final void attach(@NotNull StyledText text) {
        text.addListener(SWT.KeyDown, new UndoShortcutListener(this));
    }

    /**
     * Records an edit that restores the text before a change; the redo history is dropped.
     */
    public final void record(@NotNull TextEdit edit) {
        redoEdits.clear();
        undoEdits.push(edit);
        if (undoEdits.size() > capacity) {
            undoEdits.removeLast();
        }
    }

    public final void undo() {
        if (canUndo()) {
            redoEdits.push(apply(undoEdits.pop()));
        }
    }

    public final void redo() {
        if (canRedo()) {
            undoEdits.push(apply(redoEdits.pop()));
        }
    }

    public final boolean canUndo() {
        return !undoEdits.isEmpty();
    }

    public final boolean canRedo() {
        return !redoEdits.isEmpty();
    }

    public final void clear() {
        undoEdits.clear();
        redoEdits.clear();
    }

    @NotNull
    protected abstract String getText(int start, int length);

    protected abstract void replaceText(int start, int length, @NotNull String text);

    protected abstract boolean isEditable();

    // applies the edit and returns the one that reverts it
    private TextEdit apply(TextEdit edit) {
        String replaced = getText(edit.offset, edit.length);
        replaceText(edit.offset, edit.length, edit.text);
        return new TextEdit(edit.offset, edit.text.length(), replaced);
    }
}
