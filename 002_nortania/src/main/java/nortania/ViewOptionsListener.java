package nortania;

class ViewOptionsListener implements Refreshable3
{
	final ToggleOption options;
	final SyncView view;

	ViewOptionsListener(SyncView paramSyncView, ToggleOption paramToggleOption)
	{
		view=paramSyncView;
		options =paramToggleOption;
	}

	// Updates the change tracker from the option's state.
	@Override
	public void refresh()
	{
		view.getChangeTracker().setEnabled(!options.isEnabled());
	}



}
