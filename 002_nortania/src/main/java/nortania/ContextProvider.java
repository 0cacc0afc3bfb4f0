package nortania;

/**
 * Hands the date formats of the preferences and the application's date formatter to the date views.
 */
final class ContextProvider implements ViewModelProvider {
	private final SettingsManager settingsManager;
	private final DateFormatter dateFormatter;

	ContextProvider( final AppContainer container, final SettingsManager settingsManager, final DateFormatter dateFormatter ) {
		this.settingsManager = settingsManager;
		this.dateFormatter = dateFormatter;
	}

	@Override
	public DateFormatSource getModel() {
		return settingsManager.getSettingsStore().getDateFormat();
	}

	@Override
	public DateFormatter getView() {
		return dateFormatter;
	}
}
