/*
 * Diff listener that ignores both the ready result and cancellation.
 */
package nortania;

final class NoOpListener implements DiffListener {
	@Override public void onDiffReady(final LabelModel sideModel3, final RowModel diff) {}
	@Override public void onDiffCancelled() {}
}
