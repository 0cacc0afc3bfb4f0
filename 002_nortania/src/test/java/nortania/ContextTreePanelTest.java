/*
 * Drives a ContextTreePanel over a small model of value nodes, where root holds dir and other and
 * dir holds file, and checks that the SWT tree mirrors it. The checks cover item text, finding a
 * node from its item, expand and collapse state, updates after adding, removing and renaming
 * nodes, and selection. setUp links the nodes before handing the root to the panel, and each test
 * gets a fresh shell. tearDown disposes that shell and with it the panel's widgets, while the
 * display stays alive for the next test.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.QSwt;

/** Needs a display (run under xvfb-run). */
class ContextTreePanelTest {

	/**
	 * Creates the display only when QSwt has no resources yet, so every test in the JVM reuses one
	 * display; Display.getCurrent() returns the display bound to the calling thread.
	 */
	static Display display() {
		if (QSwt.getResources() == null) {
			QSwt.createDisplay("NortaNiaTest", null);
		}
		return Display.getCurrent();
	}

	/** Shows the node's value as the item text. */
	static final class TextHandler implements NodeHandler {
		@Override
		public void itemCreated(TreeNode node, TreeItem item) {
			item.setText(String.valueOf(node.getData()));
		}

		@Override
		public void measureItem(TreeNode node, Event event) {
		}

		@Override
		public void eraseItem(TreeNode node, Event event) {
		}

		@Override
		public void paintItem(TreeNode node, Event event) {
		}

		@Override
		public void treeDisposed(NodeTree tree) {
		}

		@Override
		public String getText(TreeNode node, boolean selected) {
			return String.valueOf(node.getData());
		}

		@Override
		public boolean isEditable() {
			return false;
		}
	}

	private Shell shell;
	private ContextTreePanel panel;
	/**
	 * JUnit makes a new test instance per method by default, so these nodes start unlinked in
	 * every test before setUp links them.
	 */
	private final ValueTreeNode root = new ValueTreeNode("root");
	private final ValueTreeNode dir = new ValueTreeNode("dir");
	private final ValueTreeNode file = new ValueTreeNode("file");
	private final ValueTreeNode other = new ValueTreeNode("other");

	@BeforeEach
	void setUp() {
		shell = new Shell(display());
		// The factory hands every tree a TextHandler, so each item's text is String.valueOf of its
		// node's data.
		panel = ContextTreePanel.create(shell, false, new Point(16, 16), tree -> new TextHandler());
		root.add(dir);
		root.add(other);
		dir.add(file);
		panel.setRootNode(root);
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	/**
	 * Walks child indexes from a top-level item: item(0) is root, item(0, 0) is dir, item(0, 0, 0)
	 * is file and item(0, 1) is other.
	 */
	private TreeItem item(int... path) {
		final Tree tree = (Tree)panel.getControl();
		TreeItem item = tree.getItem(path[0]);
		for (int i = 1; i < path.length; i++) {
			item = item.getItem(path[i]);
		}
		return item;
	}

	@Test
	void treeShowsTheNodesAndExpandsAndCollapses() {
		// The root node has its own top-level item rather than its children being shown at the
		// top.
		assertEquals("root", item(0).getText());
		assertEquals("dir", item(0, 0).getText());
		assertEquals("file", item(0, 0, 0).getText());
		assertSame(file, panel.getNode(item(0, 0, 0)));

		// Expanding root leaves dir collapsed, so each level's state is set and read separately.
		panel.setNodeExpanded(root, true);
		assertTrue(panel.isNodeExpanded(root));
		assertFalse(panel.isNodeExpanded(dir));
		panel.setNodeExpanded(dir, true);
		assertTrue(panel.isNodeExpanded(dir));

		panel.setNodeExpanded(dir, false);
		assertFalse(panel.isNodeExpanded(dir));
	}

	@Test
	void modelChangesShowInTheTree() {
		// The node is added after setRootNode, so the tree must follow model changes without
		// another call on the panel.
		other.add(new ValueTreeNode("new"));
		assertEquals(1, item(0, 1).getItemCount());
		assertEquals("new", item(0, 1, 0).getText());

		// Removing file from dir removes its item, leaving dir with no child items.
		dir.remove(file);
		assertEquals(0, item(0, 0).getItemCount());

		// file is renamed while detached and then added back, so the new item created for it shows
		// "renamed".
		file.setUserObject("renamed");
		dir.add(file);
		assertEquals("renamed", item(0, 0, 0).getText());
	}

	@Test
	void selectedNodeIsReported() {
		// Selecting other through the panel makes it the single selected node, and dir stays
		// unselected.
		panel.selectNode(other);
		assertSame(other, panel.getSingleSelectedNode());
		assertTrue(panel.isSelected(other));
		assertFalse(panel.isSelected(dir));
	}
}
