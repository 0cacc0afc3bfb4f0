package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selection of a table: enabled while {@link #isApplicable} accepts the selection.
 */
public abstract class SelectionPredicate<T extends TableSelection> extends ObjectAction<T> {

	protected SelectionPredicate(@NotNull T selection) {
		super(selection);
	}

	/** Hook for subclasses: whether the action can run on the given selection. */
	protected boolean isApplicable(@NotNull T selection) {
		return true;
	}

	@Override
	protected boolean accepts(@NotNull T selection) {
		return isApplicable(selection);
	}
}
