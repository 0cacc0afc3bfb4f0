/*
 * Supplies the shared search settings and the history size limit used when adding entries.
 */
package nortania;

public interface SearchSettingsProvider {
	SearchSettings getSettings();

	int getSearchHistoryLimit();
}
