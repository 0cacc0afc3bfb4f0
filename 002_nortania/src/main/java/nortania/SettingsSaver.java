package nortania;

/**
 * Writes the settings when the program ends, however it ends (Exit, closing the welcome window, the updater).
 */
final class SettingsSaver extends ShutdownHook {
	private final SettingsManager settings;

	SettingsSaver( final SettingsManager settings ) {
		this.settings = settings;
	}

	@Override
	protected void runHook() {
		settings.save();
	}
}
