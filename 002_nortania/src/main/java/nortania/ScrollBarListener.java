package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Tells the listeners of a {@link SyntaxTextView} that its text was scrolled horizontally.
 */
class ScrollBarListener extends SelectionAdapter {
    final SyntaxTextView owner;

    ScrollBarListener(SyntaxTextView owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        owner.fireChanged();
    }
}
