/*
 * Gives the Preferences registry new ProxyPassword objects for the "ProxyPasswordAdapter" tag.
 */
package nortania;

final class ProxyPasswordFactory implements ObjectCreator
{
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public Storable create()
	{
		return new ProxyPassword();
	}
}
