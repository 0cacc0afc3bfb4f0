/*
 * Owns a text entry that shows the current position as "line:column". bindModel creates the entry
 * and attach registers a PositionListener that writes into it, so bindModel must run before the
 * first range change arrives.
 */
package nortania;

public final class PositionTracker {
	TextEntry model;

	public void bindModel(FormBuilder model) {
		this.model = model.addTextEntry(formatPosition(99999, 999));
	}

	public void attach(SyncContext syncContext) {
		syncContext.addRangeListener(new PositionListener(this));
	}

	final String formatPosition(int line, int column) {
		return line + ":" + column;
	}
}
