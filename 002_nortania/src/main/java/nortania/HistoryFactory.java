/*
 * Gives the registry new, empty History objects through the package-private constructor.
 */
package nortania;

final class HistoryFactory implements ObjectCreator
{
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public Storable create()
	{
		return new History( null );
	}
}
