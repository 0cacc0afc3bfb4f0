package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Redraws the gutter of a {@link SyntaxTextView} when it scrolls or its lines change.
 */
class ViewEventAdapter implements EditorAttachListener, ResultCallback2, RowStateListener {
    final SyntaxTextView owner;

    ViewEventAdapter(SyntaxTextView owner) {
        this.owner = owner;
    }

    @Override
    public void attach(SyntaxTextView editor) {
        owner.getCanvas().redraw();
    }

    @Override
    public void onResult(@NotNull ComparisonResult2 result) {
        // the number of lines may need a wider gutter
        owner.refreshStyle();
    }

    @Override
    public void onChanged(@NotNull RowModel source, boolean isTracking) {
        owner.getCanvas().redraw();
    }
}
