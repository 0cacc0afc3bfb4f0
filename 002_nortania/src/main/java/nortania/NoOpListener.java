package nortania;

final class NoOpListener implements DiffListener {
	@Override public void rowChanged(final LabelModel sideModel3, final RowModel diff) {}
	@Override public void modelChanged() {}
}
