/*
 * Mirrors each edit of a SyntaxTextView's text into its per-line objects and notifies its
 * listeners. StyledText calls textChanging before an edit: it records the start line and the text
 * of the lines about to be replaced, and resizes lineObjects. textChanged then reads the new lines
 * and fires the line-change event. textSet rebuilds the line objects for a whole new text.
 */
package nortania;

import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.custom.TextChangeListener;
import org.eclipse.swt.custom.TextChangedEvent;
import org.eclipse.swt.custom.TextChangingEvent;

/**
 * Keeps the line objects and the highlighting of a {@link SyntaxTextView} in step with the edits of its text.
 */
class TextChangeListener2 implements TextChangeListener {
    final SyntaxTextView owner;
    private boolean changing;
    private int changedLine;
    private String[] replacedLines;
    private int newLineCount;

    TextChangeListener2(SyntaxTextView owner) {
        this.owner = owner;
    }

    @Override
    public void textChanging(TextChangingEvent event) {
        // Nothing is recorded while the owner is not listening, so changing stays false and the
        // matching textChanged does nothing.
        if (!owner.listening) {
            return;
        }
        StyledTextContent content = (StyledTextContent)event.getSource();
        int line = content.getLineAtOffset(event.start);
        changedLine = line;
        newLineCount = event.newLineCount + 1;
        replacedLines = new String[event.replaceLineCount + 1];
        for (int i = 0; i < replacedLines.length; i++) {
            replacedLines[i] = content.getLine(line + i);
        }
        // replaced lines are gone, new lines get rows of their own in the block of the line the edit starts in
        for (int i = 0; i < event.replaceLineCount; i++) {
            owner.lineObjects.remove(line + 1);
        }
        Object row = owner.lineObjects.get(line);
        for (int i = 0; i < event.newLineCount; i++) {
            // Each new row gets a fresh TrackedLineData on the start line's block; any other
            // object, including null, is shared.
            owner.lineObjects.add(line + 1, row instanceof TrackedLineData ? new TrackedLineData((MirroredBlock)((RowNode)row).getValue()) : row);
        }
        if (owner.highlighter != null) {
            owner.highlighter.setModifying(true);
        }
        changing = true;
    }

    @Override
    public void textChanged(TextChangedEvent event) {
        // Fires only for an edit whose textChanging ran, so the recorded fields belong to this
        // edit.
        if (!changing) {
            return;
        }
        changing = false;
        if (owner.highlighter != null) {
            owner.highlighter.setModifying(false);
        }
        changed();
        // tell the line listeners which lines the edit replaced and which it brought
        StyledTextContent content = (StyledTextContent)event.getSource();
        String[] labels = new String[newLineCount];
        int[] indices = new int[newLineCount];
        for (int i = 0; i < newLineCount; i++) {
            indices[i] = changedLine + i;
            labels[i] = content.getLine(changedLine + i);
        }
        owner.fireLineChanged(new ComparisonResult2(replacedLines, indices, labels, false));
    }

    @Override
    public void textSet(TextChangedEvent event) {
        if (!owner.listening) {
            return;
        }
        int lineCount = ((StyledTextContent)event.getSource()).getLineCount();
        // One null object per line; unlike an edit, no line-change event is fired.
        owner.lineObjects.clear();
        for (int i = 0; i < lineCount; i++) {
            owner.lineObjects.add(null);
        }
        changed();
    }

    /**
     * Shared by edits and full text sets: bumps the mod count, refreshes the view, then calls
     * every update listener.
     */
    private void changed() {
        owner.incrementModCount();
        owner.customRefresh(false);
        for (Object listener : owner.updateListeners) {
            ((TrackerCallback)listener).onChanged();
        }
    }
}
