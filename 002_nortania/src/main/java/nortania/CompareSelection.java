package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the actions of a directory compare window ({@link CompareNode}) act on: the file entries selected in the
 * view, or, when none is selected, the whole folder pair of the comparison.
 */
final class CompareSelection {
	private final CompareNode node;
	private final ComparisonModel model;
	private final boolean folderOnly;

	/**
	 * @param folderOnly whether the actions always act on the folder pair, never on selected files
	 */
	CompareSelection(@NotNull CompareNode node, @NotNull ComparisonModel model, boolean folderOnly) {
		if (node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (model == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		this.node = node;
		this.model = model;
		this.folderOnly = folderOnly;
	}

	/**
	 * The selected file entries.
	 */
	@NotNull
	List getChildren() {
		return model.getSelection();
	}

	/**
	 * The selected file entry if exactly one is selected.
	 */
	@Nullable
	Object getFolder() {
		final List children = getChildren();
		return children.size() == 1 ? children.get(0) : null;
	}

	/**
	 * The folder pair of the comparison, null while there is none.
	 */
	@Nullable
	Object getPair() {
		return model.getRoot();
	}

	/**
	 * Whether the actions act on the selected file entries rather than on the folder pair.
	 */
	boolean isFolderPair() {
		return !folderOnly && !getChildren().isEmpty();
	}

	@NotNull
	ComparisonModel getSession() {
		return model;
	}
}
