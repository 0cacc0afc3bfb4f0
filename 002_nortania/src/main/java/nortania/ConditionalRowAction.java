/*
 * Action whose direction flag picks both the enabling test and the move on a panel cast to
 * NavigableView. With forward true it is enabled by canGoToPrevious and runs goToCursorNode;
 * otherwise it uses canGoToNext and goToNextNode.
 */
package nortania;

public class ConditionalRowAction extends TextSelectionAction {
    private final boolean forward;

    public ConditionalRowAction(ViewListener listener, boolean forward) {
        super(listener);
        this.forward = forward;
    }

    @Override
    protected boolean accepts(EditorView panel) {
        // A panel that is not a NavigableView makes the cast throw ClassCastException.
        if (this.forward) {
            return ((NavigableView)panel).canGoToPrevious();
        }
        return ((NavigableView)panel).canGoToNext();
    }

    @Override
    protected void performAction(EditorView panel) {
        if (this.forward) {
            ((NavigableView)panel).goToCursorNode();
        } else {
            ((NavigableView)panel).goToNextNode();
        }
    }
}
