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

    TextChangeListener2(SyntaxTextView owner) {
        this.owner = owner;
    }

    @Override
    public void textChanging(TextChangingEvent event) {
        if (!owner.listening) {
            return;
        }
        StyledTextContent content = (StyledTextContent)event.getSource();
        int line = content.getLineAtOffset(event.start);
        // replaced lines are gone, new lines have no object of their own
        for (int i = 0; i < event.replaceLineCount; i++) {
            owner.lineObjects.remove(line + 1);
        }
        for (int i = 0; i < event.newLineCount; i++) {
            owner.lineObjects.add(line + 1, null);
        }
        if (owner.highlighter != null) {
            owner.highlighter.setModifying(true);
        }
        changing = true;
    }

    @Override
    public void textChanged(TextChangedEvent event) {
        if (!changing) {
            return;
        }
        changing = false;
        if (owner.highlighter != null) {
            owner.highlighter.setModifying(false);
        }
        changed();
    }

    @Override
    public void textSet(TextChangedEvent event) {
        if (!owner.listening) {
            return;
        }
        int lineCount = ((StyledTextContent)event.getSource()).getLineCount();
        owner.lineObjects.clear();
        for (int i = 0; i < lineCount; i++) {
            owner.lineObjects.add(null);
        }
        changed();
    }

    private void changed() {
        owner.incrementModCount();
        owner.customRefresh(false);
        for (Object listener : owner.updateListeners) {
            ((TrackerCallback)listener).onChanged();
        }
    }
}
