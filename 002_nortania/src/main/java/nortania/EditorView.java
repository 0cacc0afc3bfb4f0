/*
 * Editor operations on top of LabelModel: selection, undo and redo, text access, caret location,
 * and line-based queries giving each line's length and start offset.
 */
package nortania;

import org.eclipse.swt.graphics.Point;

public interface EditorView extends LabelModel {
    void select();

    void clearSelection();

    boolean isModified();

    boolean isReadOnly();

    void undo();

    void redo();

    void refresh();

    SelectionGranularity getSelectionMode();

    void setTopLine(int line);

    String getText();

    Point getCaretLocation();

    int getLineCount();

    int getCharCount();

    void setSelection(int start, int end);

    void setText(String text);

    int getLineLength(int line);

    int getLineOffset(int line);
}
