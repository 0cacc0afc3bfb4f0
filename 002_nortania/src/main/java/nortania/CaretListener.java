package nortania;

/**
 * Restyles the lines the caret left and entered in a {@link SyntaxTextView}.
 */
class CaretListener implements RangeListener {
    final SyntaxTextView owner;

    CaretListener(SyntaxTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onRangeChanged(int start, int end) {
        int lineCount = owner.getTextWidget().getLineCount();
        if (start >= 0 && start < lineCount) {
            owner.refreshLine(start);
        }
        if (end >= 0 && end < lineCount) {
            owner.refreshLine(end);
        }
        owner.getCanvas().redraw();
    }
}
