/*
 * Receives the outcome of a diff: the finished label and row models, or a notice that it was
 * cancelled.
 */
package nortania;

public interface DiffListener {

	void onDiffReady(LabelModel tables, RowModel scrollable);

	void onDiffCancelled();
}
