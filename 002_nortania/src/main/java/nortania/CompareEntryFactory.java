/*
 * Lets code holding only an ObjectCreator obtain CompareEntry objects typed as Storable.
 */
package nortania;

final class CompareEntryFactory implements ObjectCreator
{
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public Storable create()
	{
		// Each call builds a distinct new instance, never a shared one.
		return new CompareEntry();
	}
}
