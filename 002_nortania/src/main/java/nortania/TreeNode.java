package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a tree model shown by a {@link NodeTree}. Changes below a node are reported to the
 * {@link NodeListener}s of the node and of all its ancestors.
 */
public class TreeNode {
	private final List children = new ArrayList();
	private final List listeners = new ArrayList(1);
	private TreeNode parent;

	public TreeNode() {
	}

	@Nullable
	public final TreeNode getParent() {
		return parent;
	}

	public final int getChildCount() {
		return children.size();
	}

	@NotNull
	public final TreeNode getChild(int index) {
		return (TreeNode)children.get(index);
	}

	@NotNull
	public final List getChildren() {
		return Collections.unmodifiableList(children);
	}

	public final int indexOf(@NotNull TreeNode child) {
		return children.indexOf(child);
	}

	/** 0 for the root, 1 for its children, ... */
	public final int getLevel() {
		int level = 0;
		for (TreeNode node = parent; node != null; node = node.parent) {
			level++;
		}
		return level;
	}

	/** The nodes from the root down to this node. */
	@NotNull
	public final List getPath() {
		final List path = getAncestors();
		Collections.reverse(path);
		path.add(this);
		return path;
	}

	/** The parent, its parent, ... up to the root. */
	@NotNull
	public final List getAncestors() {
		final List result = new ArrayList();
		for (TreeNode node = parent; node != null; node = node.parent) {
			result.add(node);
		}
		return result;
	}

	@NotNull
	public final TreeNode getRoot() {
		TreeNode node = this;
		while (node.parent != null) {
			node = node.parent;
		}
		return node;
	}

	/** The value the node stands for; by default the node itself. */
	@Nullable
	public Object getData() {
		return this;
	}

	public final void add(@NotNull TreeNode child) {
		insert(child, children.size());
	}

	/** Inserts a child which has no parent yet. */
	public final void insert(@NotNull TreeNode child, int index) {
		Assertions.check(child.parent == null);
		children.add(index, child);
		child.parent = this;
		for (TreeNode node = this; node != null; node = node.parent) {
			for (Iterator it = new ArrayList(node.listeners).iterator(); it.hasNext(); ) {
				((NodeListener)it.next()).nodeAdded(child, index);
			}
		}
	}

	/** Removes a child; reported as moved out of this node. */
	public final void remove(@NotNull TreeNode child) {
		Assertions.check(child.parent == this);
		children.remove(child);
		child.parent = null;
		for (TreeNode node = this; node != null; node = node.parent) {
			for (Iterator it = new ArrayList(node.listeners).iterator(); it.hasNext(); ) {
				((NodeListener)it.next()).nodeMoved(child, this);
			}
		}
	}

	/** Reports that the node's value or appearance changed. */
	public final void changed() {
		for (TreeNode node = this; node != null; node = node.parent) {
			for (Iterator it = new ArrayList(node.listeners).iterator(); it.hasNext(); ) {
				((NodeListener)it.next()).nodeChanged(this);
			}
		}
	}

	public final void addListener(@NotNull NodeListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(@NotNull NodeListener listener) {
		listeners.remove(listener);
	}

	/** The order of the nodes in the tree (depth first); nodes of different trees compare by level. */
	public static int compare(@NotNull TreeNode a, @NotNull TreeNode b) {
		final List pathA = a.getPath();
		final List pathB = b.getPath();
		final int common = Math.min(pathA.size(), pathB.size());
		for (int i = 1; i < common; i++) {
			final TreeNode nodeA = (TreeNode)pathA.get(i);
			final TreeNode nodeB = (TreeNode)pathB.get(i);
			if (nodeA != nodeB) {
				final TreeNode parentNode = (TreeNode)pathA.get(i - 1);
				return parentNode.indexOf(nodeA) - parentNode.indexOf(nodeB);
			}
		}
		return pathA.size() - pathB.size();
	}
}
