package nortania;

/**
 * Shows the time of the right file form a compare item.
 */
final class RightTimeColumn extends DateColumn
{
	/**
	 * Creates a new column.
	 * @param supplier The data supplier
	 */
	public RightTimeColumn(final ViewModelProvider supplier)
	{
		super("Right Time",supplier);
	}

	@Override protected Long getDate(final FileComparison item)
	{
		return item.getRightLastModified();
	}
}
