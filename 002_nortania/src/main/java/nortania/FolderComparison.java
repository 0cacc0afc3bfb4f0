/*
 * Directory node of the comparison tree. It holds file entries and subfolders and derives a
 * DiffState from whether each side is a directory and from its children. create builds a root;
 * createChild builds a node sharing the parent's resolvers, which addSubfolder accepts only under
 * that parent. State stays null until computed. recomputeRecursively fills a subtree bottom-up,
 * and updateStateUpward refreshes a node and then its ancestors after a local change.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FolderComparison extends ComparisonItem implements ContainerNode {
	private final FileResolver leftSide;
	private final FileResolver rightSide;

	public static FolderComparison create(FileResolver leftSide, FileResolver rightSide) {
		return new FolderComparison(leftSide, rightSide, RepositoryPath.ROOT, null, null);
	}

	public static FolderComparison createChild(RepositoryPath path, FolderComparison parent, String name) {
		if (parent == null) {
			throw new IllegalArgumentException(
					String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// The new child is not added to the parent's list here; addSubfolder must still be called
		// on the parent.
		return new FolderComparison(parent.leftSide, parent.rightSide, path, parent, name);
	}

	private final List fileEntries = new ArrayList();
	private final List subfolders = new ArrayList();
	/**
	 * This is the same RepositoryPath that is passed to the superclass as location.
	 */
	private final RepositoryPath location2;
	private DiffState state;
	private boolean expanded;

	private FolderComparison(FileResolver leftSide, FileResolver rightSide, RepositoryPath location2,
			FolderComparison parent, String name) {
		super(parent, location2, name);
		this.leftSide = leftSide;
		this.rightSide = rightSide;
		this.location2 = location2;
	}

	@Override
	public List getChildren() {
		// These are read-only live views, so later additions and removals show through in lists
		// already returned.
		List list = Collections.unmodifiableList(this.subfolders);
		if (list == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return list;
	}

	@Override
	public List getItems() {
		List list = Collections.unmodifiableList(this.fileEntries);
		if (list == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return list;
	}

	@Override
	public File getLeftFile() {
		File file = this.leftSide.resolve(this.location2);
		if (file == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return file;
	}

	@Override
	public File getRightFile() {
		File file = this.rightSide.resolve(this.location2);
		if (file == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return file;
	}

	public RepositoryPath getLocation2() {
		return this.location2;
	}

	public DiffState getState() {
		return this.state;
	}

	public void setFileEntries(List list) {
		// The given list's elements are copied, so later changes to that list do not affect this
		// node. A null list makes addAll throw NullPointerException after the entries have already
		// been cleared.
		this.fileEntries.clear();
		this.fileEntries.addAll(list);
	}

	public void removeFileEntry(FileComparison fileEntry) {
		this.fileEntries.remove(fileEntry);
	}

	public void removeSubfolder(FolderComparison subfolder) {
		this.subfolders.remove(subfolder);
	}

	public void clearSubfolders() {
		this.subfolders.clear();
	}

	public void addSubfolder(FolderComparison subfolder) {
		if (subfolder == null) {
			throw new IllegalArgumentException(
					String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Keeps parent links and child lists consistent: a child created by createChild for
		// another parent fails this check.
		Assertions.check(subfolder.getParent() == this);
		this.subfolders.add(subfolder);
	}

	public void updateStateUpward() {
		// This node is refreshed first, then each ancestor up to the root, so every parent reads
		// its child's new state.
		updateState();
		FolderComparison parent = getParent();
		if (parent != null) {
			parent.updateStateUpward();
		}
	}

	public void recomputeRecursively() {
		// Children are computed first, so this node's pass reads their fresh states.
		for (FolderComparison subfolder : (List<FolderComparison>) this.subfolders) {
			subfolder.recomputeRecursively();
		}
		updateState();
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	private void updateState() {
		File leftFile = getLeftFile();
		File rightFile = getRightFile();
		// Missing paths count as non-directories. A folder absent on both sides is EQUAL, and one
		// present only on the right is ONLY_RIGHT.
		if (!leftFile.isDirectory()) {
			if (!rightFile.isDirectory()) {
				this.state = DiffState.EQUAL;
			} else {
				this.state = DiffState.ONLY_RIGHT;
			}
		} else if (!rightFile.isDirectory()) {
			this.state = DiffState.ONLY_LEFT;
		} else {
			// The first file entry whose category is not EQUAL decides, so list order picks among
			// several differing files.
			for (FileComparison entry : (List<FileComparison>) this.fileEntries) {
				if (entry.getComparisonStatus().getCategory() != DiffState.EQUAL) {
					this.state = entry.getComparisonStatus().getCategory();
					return;
				}
			}
			for (FolderComparison subfolder : (List<FolderComparison>) this.subfolders) {
				// A subfolder whose state is still null also counts as not EQUAL. For example,
				// with all files EQUAL and one subfolder ONLY_LEFT or not yet computed, the result
				// is INHERITED_MODIFIED.
				if (subfolder.state != DiffState.EQUAL) {
					this.state = DiffState.INHERITED_MODIFIED;
					return;
				}
			}
			this.state = DiffState.EQUAL;
		}
	}
}
