/*
 * Shows a range change in the tracker's text entry as "line:column", converting the zero-based
 * values to one-based.
 */
package nortania;

class PositionListener implements RangeListener {
	final PositionTracker owner;

	PositionListener(PositionTracker owner) {
		this.owner = owner;
	}

	@Override
	public void onRangeChanged(int startLine, int startColumn) {
		// For example startLine 0 and startColumn 4 display as "1:5".
		owner.model.setText(owner.formatPosition(startLine + 1, startColumn + 1));
	}
}
