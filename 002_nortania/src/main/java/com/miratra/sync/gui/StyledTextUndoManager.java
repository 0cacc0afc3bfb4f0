/*
 * Binds UndoHistory to a StyledText. Changes reported through event type 3000 are recorded as
 * TextEdits, while undo and redo write back through replaceText with applyingEdit set, so those
 * writes are not recorded again.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

import nortania.SynchronizeException;

public final class StyledTextUndoManager extends UndoHistory {
    private final StyledText textWidget;
    // flag set during replaceTextRange to avoid recording the operation
    boolean applyingEdit;

    public StyledTextUndoManager(@NotNull StyledText textWidget) {
        // A capacity of Integer.MAX_VALUE leaves the history effectively unbounded.
        this(textWidget, Integer.MAX_VALUE);
    }

    public StyledTextUndoManager(@NotNull StyledText textWidget, int capacity) {
        super(capacity);
        this.textWidget = textWidget;

        attach(textWidget);
        textWidget.addListener(3000, new TextChangeListener(this));
    }

    @Override
    protected @NotNull String getText(int start, int length) {
        final int len = textWidget.getCharCount();
        final String range;
		try
		{
            range = textWidget.getTextRange(start, length);
		}
		catch (IllegalArgumentException e)
		{
			// Reports the start, the length and the current character count, for example "10 5 12"
			// when a request runs past a 12-character text.
			throw new SynchronizeException(start + " " + length + " " +len , e);
		}
        return range;
    }

    @Override
    protected void replaceText(int start, int length, @NotNull String text) {
        this.applyingEdit = true;
        try {
            textWidget.replaceTextRange(start, length, text);
            // The caret lands after the inserted text, so start 5 with "abc" puts it at 8.
            textWidget.setCaretOffset(start + text.length());
        } finally {
            // Reset in finally so that a failed replace does not stop later user edits from being
            // recorded.
            this.applyingEdit = false;
        }
    }

    @Override
    protected boolean isEditable() {
        return textWidget.isEnabled() && textWidget.getEditable();
    }
}
