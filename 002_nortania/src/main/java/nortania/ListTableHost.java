package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A table view together with the list it shows.
 */
public interface ListTableHost {
	@NotNull
	SettingsScope getView();

	@NotNull
	ObservableList getItems();
}
