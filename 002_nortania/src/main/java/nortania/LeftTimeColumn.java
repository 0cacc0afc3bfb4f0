package nortania;

/**
 * A column showing left last modified.
 */
final class LeftTimeColumn extends DateColumn
{
	/**
	 * Creates a new column.
	 * @param supplier The model data supplier.
	 */
	public LeftTimeColumn(final ViewModelProvider supplier)
	{
		super("Left Time",supplier);
		if (supplier==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));
	}

	@Override protected Long getDate(final FileComparison item)
	{
		return item.getLeftLastModified();
	}
}
