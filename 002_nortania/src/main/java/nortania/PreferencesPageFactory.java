/*
 * Compare panel adapted to MergeSettings, plus a factory that wraps a PreferencesController in a
 * SettingsCommand.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

public final class PreferencesPageFactory extends ComparePanel {

	@NotNull
	public static ActionBase create2(@NotNull final ViewListener creator, @NotNull final ObjectCloner source, @NotNull final ShellProvider shellProvider) {
		return new SettingsCommand(new PreferencesController(source, creator), shellProvider);
	}

	PreferencesPageFactory(boolean hideEncoding) {
    super(hideEncoding);
  }

	void applyGeneral(MergeSettings mergeSettings) {
		// Fills the panel from the settings; applyCompare does the reverse, storing the panel
		// values into them.
		updateFrom(mergeSettings.getSettings());
	}

	void applyCompare(MergeSettings mergeSettings) {
		saveTo(mergeSettings.getSettings());
	}
}
