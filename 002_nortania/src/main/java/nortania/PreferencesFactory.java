/*
 * Gives the registry new Preferences objects through the package-private constructor.
 */
package nortania;

final class PreferencesFactory implements ObjectCreator
{
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public Storable create()
	{
		return new Preferences( null );
	}
}
