/*
 * A fixed set of five status values, compared by identity, each printing its label. The Scrollable
 * checks map REMOVED to canScrollUp and EQUAL to canScrollDown, so callers use canScrollUp as the
 * test for REMOVED.
 */
package nortania;

/**
 * Diff status of a line range.
 */
public final class DiffStatus implements Scrollable {

	public static final DiffStatus EQUAL      = new DiffStatus("equal");
	public static final DiffStatus CHANGED    = new DiffStatus("changed");
	public static final DiffStatus ADDED      = new DiffStatus("added");
	public static final DiffStatus REMOVED    = new DiffStatus("removed");
	public static final DiffStatus CONFLICTED = new DiffStatus("conflicted");

	private final String label;

	/**
	 * The private constructor keeps the five constants as the only instances, so == comparison is
	 * enough.
	 */
	private DiffStatus(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	public boolean isAdded() {
		return this == ADDED;
	}

	@Override
	public boolean canScrollUp() {
		return this == REMOVED;
	}

	public boolean isChanged() {
		return this == CHANGED;
	}

	@Override
	public boolean canScrollDown() {
		return this == EQUAL;
	}

	public boolean isConflicted() {
		return this == CONFLICTED;
	}
}
