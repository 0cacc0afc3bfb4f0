/*
 * Picks colors and row positions for diffed items. The DiffStatus stored as an item's color
 * selects its background and foreground from a DiffColorScheme, and swapSides exchanges the added
 * and removed colors. Row positions come from a RowIndex. The Object-typed interface methods cast
 * their argument to SyntaxComponentBase and delegate.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

final class ItemColorProvider implements ItemColorProvider2 {
	private final boolean swapSides;
	private final RowIndex counts;
	private final DiffColorScheme colors;

	public ItemColorProvider(boolean swapSides, RowIndex counts, DiffColorScheme colors) {
		this.swapSides = swapSides;
		this.counts = counts;
		this.colors = colors;
	}

	/**
	 * A missing start row yields 0 instead of null; getRightPosition does the same for the end
	 * row.
	 */
	public int getLeftPosition(SyntaxComponentBase item) {
		final Integer pos = counts.getStartRow(item);
		return pos == null ? 0 : pos.intValue();
	}

	public int getRightPosition(SyntaxComponentBase item) {
		final Integer pos = counts.getEndRow(item);
		return pos == null ? 0 : pos.intValue();
	}

	/**
	 * Without swapSides, ADDED takes the removed background and REMOVED (canScrollUp) takes the
	 * added one; swapSides reverses this. EQUAL and any other status return null.
	 */
	public Color backgroundFor(SyntaxComponentBase item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// The item's color must hold a DiffStatus, or this cast fails.
		final DiffStatus status = (DiffStatus)item.getColor();
		if (status.isAdded()) {
			return swapSides ? colors.addedBackground() : colors.removedBackground();
		}
		if (status.canScrollUp()) {
			return swapSides ? colors.removedBackground() : colors.addedBackground();
		}
		if (status.isChanged()) {
			return colors.changedBackground();
		}
		if (status.isConflicted()) {
			return colors.getConflictForeground();
		}
		return null;
	}

	/**
	 * Uses the same side mapping as the background, but every branch must produce a non-null color
	 * or fail with IllegalStateException. EQUAL has no branch and ends in BugException, so callers
	 * must not ask for its foreground.
	 */
	public Color foregroundFor(SyntaxComponentBase item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		final DiffStatus status = (DiffStatus)item.getColor();
		if (status.isAdded()) {
			final Color color = swapSides ? colors.addedForeground() : colors.removedForeground();
			if (color == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			}
			return color;
		}
		if (status.canScrollUp()) {
			Color color = swapSides ? colors.removedForeground() : colors.addedForeground();
			if (color == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			}
			return color;
		}
		if (status.isChanged()) {
			final Color color = colors.changedForeground();
			if (color == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			}
			return color;
		}
		if (status.isConflicted()) {
			final Color color = colors.getConflictBackground();
			if (color == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			}
			return color;
		}
		throw new BugException();
	}

	@Override
	public Color getForeground(Object obj) {
		return foregroundFor((SyntaxComponentBase)obj);
	}

	@Override
	public Color getBackground(Object obj) {
		return backgroundFor((SyntaxComponentBase)obj);
	}

	@Override
	public int getEnd(Object obj) {
		return getRightPosition((SyntaxComponentBase)obj);
	}

	@Override
	public int getStart(Object obj) {
		return getLeftPosition((SyntaxComponentBase)obj);
	}
}
