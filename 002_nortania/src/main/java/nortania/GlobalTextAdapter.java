/*
 * Exposes the search settings and search history limit of a TextSettings' actions through
 * SearchSettingsProvider. Each call looks them up again, so later changes to the wrapped settings
 * show through.
 */
package nortania;

public final class GlobalTextAdapter implements SearchSettingsProvider
{
	private final TextSettings settings;

	public GlobalTextAdapter( final TextSettings settings )
	{
		if( settings == null )
			throw new IllegalArgumentException( "Argument 'settings' for @NotNull parameter of GlobalTextAdapter.GlobalTextAdapter must not be null" );

		this.settings = settings;
	}

	@Override
	public SearchSettings getSettings()
	{
		return settings.getActions().getSettings();
	}

	@Override
	public int getSearchHistoryLimit()
	{
		return settings.getActions().getSearchHistoryLimit();
	}
}
