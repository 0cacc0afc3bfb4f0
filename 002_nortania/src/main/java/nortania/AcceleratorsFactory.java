/*
 * Supplies the registry with new, empty Accelerators through the package-private constructor.
 */
package nortania;

final class AcceleratorsFactory implements ObjectCreator
{
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public Storable create()
	{
		return new Accelerators( null );
	}
}
