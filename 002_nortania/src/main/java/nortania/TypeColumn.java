/*
 * Table column that shows and sorts file comparisons by their content type label.
 */
package nortania;

final class TypeColumn extends AbstractColumn
{
	public TypeColumn()
	{
		super("Type");
	}

	public int compare(final FileComparison left,final FileComparison right,final boolean descending)
	{
		if (left==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));
		if (right==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",1));

		// A null content type sorts first, and applySign reverses the order when descending is
		// true.
		return Comparisons.applySign(Comparisons.compareNullsFirst(left.getContentType(),right.getContentType()),descending);
	}

	public String getTypeText(final FileComparison item)
	{
		if (item==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));

		// This assumes a non-null content type, unlike compare, which accepts nulls.
		return item.getContentType().getLabel();
	}

	@Override public String getText(final Object item)
	{
		return getTypeText((FileComparison)item);
	}

	@Override public int compare(final Object left,final Object right,final boolean descending)
	{
		// The untyped overload casts both items to FileComparison, so any other type fails with
		// ClassCastException.
		return compare((FileComparison)left,(FileComparison)right,descending);
	}
}
