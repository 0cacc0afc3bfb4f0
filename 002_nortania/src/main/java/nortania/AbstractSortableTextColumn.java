/*
 * Text column sorted by a per-item string key from getSortKey. compare returns 0 for identical key
 * references, including two nulls. A case where only one key is null goes to
 * Comparisons.compareNulls, whose result is returned without applySign, so null placement does not
 * follow the sort direction. Other keys are compared naturally, ignoring case, and then signed for
 * ascending.
 */
package nortania;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractSortableTextColumn extends AbstractTextColumn {

	/**
	 * Returns the key to sort by; may be null.
	 */
	@Nullable
	protected abstract String getSortKey(Object item);

	protected AbstractSortableTextColumn(final String name) {
		super(name);
	}

	@Override
	public int compare(final Object o1, final Object o2, final boolean ascending) {
		if (o1 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (o2 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		final String key1 = getSortKey(o1);
		final String key2 = getSortKey(o2);
		if (key1 == key2) {
			return 0;
		}
		final int nullResult = Comparisons.compareNulls(key1, key2);
		if (nullResult != 0) {
			return nullResult;
		}
		final int result = Comparisons.compareNaturalIgnoreCase(key1, key2);
		return Comparisons.applySign(result, ascending);
	}

}
