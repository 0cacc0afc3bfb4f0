/*
 * Lets code holding only an ObjectCreator obtain MergeEntry objects typed as Storable.
 */
package nortania;

final class MergeEntryFactory implements ObjectCreator
{
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public Storable create()
	{
		// Every call yields a separate new object rather than a cached one.
		return new MergeEntry();
	}
}
