/*
 * Tests tree nodes: events from any depth reaching listeners on the root, the parent-derived
 * level, path, ancestors and root, and a comparator that orders nodes by their position in the
 * tree. Nodes are linked with add, insert and remove, and ValueTreeNode carries a user object that
 * its text form shows.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TreeNodeTest {

	/**
	 * Records each event as text, so the exact sequence can be compared in one assertion.
	 */
	private static final class RecordingListener implements NodeListener {
		final List<String> events = new ArrayList<>();

		@Override
		public void nodeAdded(TreeNode node, int index) {
			events.add("added " + node + " at " + index);
		}

		@Override
		public void nodeMoved(TreeNode node, TreeNode parent) {
			// nodeMoved is the event a removal fires, with the former parent, so it is logged here
			// as a removal.
			events.add("removed " + node + " from " + parent);
		}

		@Override
		public void nodeChanged(TreeNode node) {
			events.add("changed " + node);
		}
	}

	@Test
	void changesBelowTheRootReachTheRootListeners() {
		final ValueTreeNode root = new ValueTreeNode("root");
		final ValueTreeNode dir = new ValueTreeNode("dir");
		root.add(dir);
		final RecordingListener listener = new RecordingListener();
		// The listener sits on the root only, yet the later changes happen two levels down.
		root.addListener(listener);

		final ValueTreeNode file = new ValueTreeNode("file");
		dir.add(file);
		file.setUserObject("file2");
		dir.remove(file);

		// The text form follows the user object, so the removal already reads "file2", and the
		// parent passed is dir, the node it left.
		assertEquals(Arrays.asList("added file at 0", "changed file2", "removed file2 from dir"), listener.events);
		assertEquals(0, dir.getChildCount());
		assertEquals(null, file.getParent());

		root.removeListener(listener);
		dir.add(new ValueTreeNode("other"));
		// After removeListener no further event is recorded, so the count stays at three.
		assertEquals(3, listener.events.size());
	}

	@Test
	void levelPathAndAncestorsFollowTheParents() {
		final ValueTreeNode root = new ValueTreeNode("root");
		final ValueTreeNode dir = new ValueTreeNode("dir");
		final ValueTreeNode file = new ValueTreeNode("file");
		root.add(dir);
		dir.add(file);

		// The level counts the steps up to the root: root 0, dir 1, file 2.
		assertEquals(2, file.getLevel());
		assertEquals(Arrays.asList(root, dir, file), file.getPath());
		// The path runs root-first and includes the node itself; the ancestors run nearest-first
		// and exclude it.
		assertEquals(Arrays.asList(dir, root), file.getAncestors());
		assertSame(root, file.getRoot());
		assertEquals("file", file.getData());
	}

	@Test
	void nodesCompareInDepthFirstOrder() {
		final TreeNode root = new TreeNode();
		final TreeNode a = new TreeNode();
		final TreeNode a1 = new TreeNode();
		final TreeNode b = new TreeNode();
		root.add(a);
		root.add(b);
		a.add(a1);
		// insert before a: the order follows the position among the siblings
		final TreeNode first = new TreeNode();
		// Inserting at index 0 moves a to index 1 and b to index 2.
		root.insert(first, 0);

		final List<TreeNode> nodes = new ArrayList<>(Arrays.asList(b, a1, root, a, first));
		nodes.sort(TreeNode::compare);
		// A parent sorts before its children and siblings sort by index, so a node's whole subtree
		// comes before its next sibling and a1 precedes b.
		assertEquals(Arrays.asList(root, first, a, a1, b), nodes);
		assertTrue(TreeNode.compare(a, a) == 0);
	}
}
