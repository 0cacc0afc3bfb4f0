package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Resize, focus and dispose of the text widget of a {@link SyntaxTextView}.
 */
class TextUpdateHandler implements Listener {
    final SyntaxTextView owner;
    final ColorProvider colors;

    TextUpdateHandler(SyntaxTextView owner, ColorProvider colors) {
        this.owner = owner;
        this.colors = colors;
    }

    @Override
    public void handleEvent(Event event) {
        switch (event.type) {
        case SWT.Resize:
            owner.refreshViewport();
            owner.updateScrollState();
            owner.updateScrollBars();
            break;
        case SWT.FocusIn:
        case SWT.FocusOut:
            // the active line is drawn differently with the focus
            owner.refreshLine(owner.getCaretLine());
            break;
        case SWT.Dispose:
            colors.invalidate();
            break;
        default:
            break;
        }
    }
}
