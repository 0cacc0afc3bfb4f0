/*
 * Gives the Preferences registry new LicensePolicy objects for the element tag "L".
 */
package nortania;

final class ListSettingsFactory implements ObjectCreator
{
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public Storable create()
	{
		return new LicensePolicy();
	}
}
