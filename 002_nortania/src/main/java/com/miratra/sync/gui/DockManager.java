/*
 * Arranges named panels in a tree of sash composites and tab folders that mirrors a LayoutGroup of
 * groups, rows and items. Panels are registered with addDockable before any layout exists.
 * setLayout, activate, setExpanded, dock and setMaximized edit the layout model and then rebuild
 * every widget through applyLayout. Before most edits, applyMinimumSizes copies the on-screen sash
 * state and selected tabs back into the model so the rebuild keeps them. A rebuild parks each
 * panel in a hidden holder, disposes the old widgets, builds new ones from a copy of the layout,
 * records which composite shows which layout node, and then resets the registered hooks.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import nortania.Assertions;
import nortania.BugException;
import nortania.Comparisons;
import nortania.DebugUtils;
import nortania.LayoutElement;
import nortania.LayoutGroup;
import nortania.LayoutItem;
import nortania.LayoutParser;
import nortania.LayoutRow;
import nortania.LeveledLog;
import nortania.Logging;
import nortania.DockTabFolder;
import nortania.DockTabItem;

public final class DockManager {
	private static final LeveledLog LOG = Logging.getLogger("q.dockmanager");
	/**
	 * Registered panels keyed by id. The set is fixed once a layout is set, because addDockable
	 * requires that no layout exists yet.
	 */
	final Map controls;
	/**
	 * Resettable hooks, reset in list order after every rebuild.
	 */
	private final List updateHooks;
	/**
	 * Maps each built sash or tab folder to the group or row of the live layout that it shows. The
	 * map is cleared and refilled on each rebuild, and dock reads it to find the row of a target
	 * folder.
	 */
	private final Map compositeNodes;
	final DockDragHandler tabHelper;
	private final SashComposite root;
	/**
	 * Invisible child of root that holds panels while no tab folder shows them. disposeChildren
	 * never disposes it, and TabBuildVisitor reads its "miratra.border" data.
	 */
	final Composite hiddenHolder;

	/**
	 * Current model, null until setLayout. A maximized view is shown without replacing it.
	 */
	private LayoutGroup layout;
	/**
	 * Id of the maximized panel, or null while the normal layout is shown.
	 */
	String maximizedName;
	/**
	 * Width cap handed to each new tab folder. It stays 0, which means no cap, until
	 * updateMaxWidth runs on the first setLayout.
	 */
	int maxWidth;

	public DockManager(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.controls = new HashMap();
		this.updateHooks = new ArrayList();
		this.compositeNodes = new HashMap();
		this.root = createFolder(false, parent);
		this.tabHelper = new DockDragHandler(this);
		// hiddenHolder is created after root because it must be root's child.
		this.hiddenHolder = new Composite(this.root, 0);
		this.hiddenHolder.setVisible(false);
		this.hiddenHolder.setData("miratra.border", Boolean.TRUE);
	}

	public Composite getRoot() {
		return root;
	}

	public LayoutGroup getLayout() {
		LayoutGroup layout = this.layout;
		if (layout == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return layout;
	}

	public void setLayout(LayoutGroup layout) {
		if (layout == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// The layout must name exactly the registered ids, no more and no fewer.
		Assertions.check(isLayoutComplete(layout));

		if (this.layout == layout) {
			return;
		}
		// Width is measured only on the first layout, before any tab folder is built, so every
		// folder receives the cap.
		if (this.layout == null) {
			updateMaxWidth();
		}
		this.layout = layout;
		relayout();
	}

	public void addDockable(NamedPanel dockable) {
		if (dockable == null) {
			throw new IllegalArgumentException(
				String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Panels can only be added while no layout is set. setLayout's completeness check then
		// requires the layout to mention each one.
		Assertions.check(layout == null);

		String id = dockable.getKey();
		Assertions.check(LayoutParser.isValidId(id));
		Assertions.check(!controls.containsKey(id));

		dockable.attachHost(this);
		controls.put(id, new ContentPanel(this, dockable, hiddenHolder));
	}

	public boolean isLayoutComplete(LayoutGroup layout) {
		if (layout == null) {
			return false;
		}

		// Ids repeated in the layout collapse in the set, so only membership counts. Example:
		// registered {a, b} against layout ids {a} gives false, and against {a, b} gives true.
		Set set = new HashSet();
		layout.collectIds(set);
		return set.equals(controls.keySet());
	}

	public void updateSizes() {
		if (layout == null) {
			return;
		}
		// Writes current sash geometry and selected tabs into the live layout so the next rebuild
		// keeps what is on screen.
		applyMinimumSizes(root, null);
	}

	public void setExpanded(boolean expanded, String id) {
		ContentPanel panel = (ContentPanel) Assertions.checkNotNull(controls.get(id));
		// Collapsing a panel whose decorator is disabled is ignored. Expanding is not subject to
		// this check.
		if (!expanded && !panel.decorator.isEnabled()) {
			return;
		}

		LayoutItem item = (LayoutItem) Assertions.checkNotNull(panel.contentHandler);
		if (item.isExpandable() == expanded) {
			return;
		}

		// Sizes are captured before the flag changes so the rebuild starts from the on-screen
		// state.
		updateSizes();
		item.setExpandable(expanded);
		relayout();
	}

	public boolean toggleMaximized(String id) {
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		// While a panel is maximized, another id switches the maximized panel and returns true.
		// The same id changes nothing and returns false.
		if (maximizedName != null) {
			if (Comparisons.equal(maximizedName, id)) {
				return false;
			}
			setMaximized(id);
			return true;
		}
		// Otherwise the panel is activated in the normal layout and then its panel's detach is
		// called. The result is whether activate changed the layout.
		boolean result = activate(id);
		((ContentPanel) controls.get(id)).detach();
		return result;
	}

	boolean isMaximized() {
		return maximizedName != null;
	}

	public boolean activate(String id) {
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		LayoutItem item = getDockable(id);
		LayoutRow row = item.getParent();
		// Nothing changes when the item is already expanded and is already the current tab of its
		// row.
		if (item.isExpandable() && Comparisons.equal(id, row.getCurrentId())) {
			return false;
		}
		applyMinimumSizes(root, null);
		item.setExpandable(true);
		row.setCurrentId(id);
		relayout();
		return true;
	}

	void dock(DockTabItem dragged, Composite dropTarget, DockTabFolder relativeToTabFolder, int swtDropEvent) {
		if (dragged == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (dropTarget == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		LOG.info("dropping " + dragged + " to " + dropTarget + " relative to " + relativeToTabFolder + " " + swtDropEvent);
		LOG.info("current layout: " + LayoutParser.serialize(layout));

		// The dragged tab's control is traced up through its parents to a panel's wrapper or
		// content to find the panel id.
		String draggedId = nameOf(dragged.getControl());
		if (draggedId == null) {
			throw new BugException("unexpected dragged item " + DebugUtils.describe(dragged));
		}

		// A drop onto a tab folder moves the item into that folder's row and makes it current.
		// This case carries no relative folder and a zero drop code.
		if (dropTarget instanceof DockTabFolder) {
			Assertions.check(relativeToTabFolder == null);
			Assertions.check(swtDropEvent == 0);
			updateSizes();
			LayoutItem item = LayoutParser.findItem(draggedId, layout);
			Assertions.check(item.isExpandable());
			item.getParent().removeItem(item);
			// compositeNodes maps each tab folder to its row in the live layout; mapComposites
			// filled it during the last rebuild.
			LayoutElement element = (LayoutElement) compositeNodes.get(dropTarget);
			Assertions.check(element instanceof LayoutRow);
			LayoutRow row = (LayoutRow) element;
			row.addItem(item);
			row.setCurrentId(draggedId);
		} else if (dropTarget instanceof SashComposite) {
			if (relativeToTabFolder == null) {
				throw new BugException("expected relativeToTabFolder");
			}
			// The split target is identified by the first tab of the relative folder.
			String relativeToId = nameOf(relativeToTabFolder.getItem(0).getControl());
			if (relativeToId == null) {
				throw new BugException("unexpected relativeToTabFolder " + relativeToTabFolder);
			}
			// The drop code chooses the split. Magnitude 1 means horizontal and any other value
			// vertical; a non-negative code places the new row after the target and a negative one
			// before it. Example: -1 gives horizontal with offset 0, so the new row goes in front
			// of the target row.
			boolean horizontal = Math.abs(swtDropEvent) == 1;
			int offset = swtDropEvent >= 0 ? 1 : 0;
			updateSizes();
			LayoutItem relativeItem = LayoutParser.findItem(relativeToId, layout);
			Assertions.check(relativeItem.isExpandable());
			LayoutRow row = relativeItem.getParent();
			LayoutItem draggedItem = LayoutParser.findItem(draggedId, layout);
			Assertions.check(draggedItem.isExpandable());
			// The dragged item leaves its old row before the target index is read, so the index
			// reflects the tree after that removal.
			draggedItem.getParent().removeItem(draggedItem);
			LayoutGroup group = row.getParent();
			int index = group.indexOf(row);
			// a split across the group's orientation needs a new nested group around the target row
			if (group.isHorizontal() != horizontal) {
				// Example: a group holding rows [A, B] with a drop of D after B (offset 1) across
				// its orientation replaces B, at B's index, with a new group holding [B, D].
				group.remove(row);
				LayoutGroup newGroup = new LayoutGroup();
				newGroup.addRow(row);
				group.insertGroup(index, newGroup);
				LayoutRow newRow = new LayoutRow();
				newRow.addItem(draggedItem);
				newGroup.insertRow(offset, newRow);
			} else {
				// Same orientation: the new row is inserted beside the target at index + offset.
				// Example: rows [A, B], target B at index 1, offset 0 gives [A, D, B].
				LayoutRow newRow = new LayoutRow();
				newRow.addItem(draggedItem);
				group.insertRow(index + offset, newRow);
			}
		} else {
			throw new BugException("unsupported composite " + dropTarget);
		}
		layout.simplify();
		LOG.info("new layout: " + LayoutParser.serialize(layout));
		relayout();
	}

	/**
	 * A non-null id builds a fresh one-item layout and shows it without touching this.layout. A
	 * later call with null therefore restores the stored layout through relayout.
	 */
	final void setMaximized(String id) {
		if (Comparisons.equal(maximizedName, id)) {
			return;
		}
		if (id != null) {
			Assertions.checkNotNull(controls.get(id));
			LayoutGroup maximizedLayout = LayoutParser.createLayout();
			maximizedLayout.addItem(id, 0, 0, true);
			applyLayout(maximizedLayout);
			// maximizedName is set only after applyLayout returns.
			maximizedName = id;
		} else {
			maximizedName = null;
			relayout();
		}
	}

	final void collapse(String name) {
		if (name == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		setExpanded(false, name);
		GuiUtils.focusFirst(root);
	}

	/**
	 * Takes the largest y of the preferred sizes of panels that have content. If no panel has
	 * content, maxWidth stays 0.
	 */
	private void updateMaxWidth() {
		maxWidth = 0;
		Iterator iterator = controls.values().iterator();

		while (iterator.hasNext()) {
			ContentPanel panel = (ContentPanel) iterator.next();
			if (panel.content == null) {
				continue;
			}
			Point size = ControlBounds.getPreferredSize(panel.content);
			maxWidth = Math.max(maxWidth, size.y);
		}

		root.getShell().layout();
	}

	private void relayout() {
		applyLayout(layout);
	}

	private void applyLayout(LayoutGroup layout) {
		if (layout == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		LOG.info("layout: " + LayoutParser.serialize(layout));
		// tabHelper is reset first. OwnerVisitor then points each listed panel's contentHandler at
		// the nodes of the layout passed in, not at the copy, so later weight and selection
		// updates land in that layout.
		tabHelper.reset();
		layout.visit(new OwnerVisitor(this));

		// Redraw stays off for the whole rebuild and is turned back on in finally, even if
		// building throws.
		root.setRedraw(false);
		try {
			// Panels move to hiddenHolder before the old folders are disposed, so disposing the
			// folders leaves the panels alive.
			reparentAll();
			disposeChildren();
			// Widgets are built from a copy, but mapComposites receives the original layout, so
			// compositeNodes refers to the live nodes that dock edits.
			LayoutGroup copy = LayoutParser.copyLayout(layout);
			compositeNodes.clear();
			HashMap tabsByNode = new HashMap();
			Map compositesByNode = new HashMap();
			// root itself shows the copy's top group. TabBuildVisitor creates each nested group's
			// sash and each row's folder under the composite of its parent.
			compositesByNode.put(copy, root);
			copy.visit(new TabBuildVisitor(this, tabsByNode, layout, compositesByNode));
			root.layout(null, 1);
			// Tab order is set after root.layout has run.
			copy.visit(new TabOrderVisitor(this, tabsByNode));
		} finally {
			root.setRedraw(true);
		}
		// Hooks run after redraw is turned back on.
		notifyListeners();
	}

	/**
	 * Walks up in step from a tab folder and from its item's row, mapping each composite to the
	 * layout element at the same depth until top is reached. A composite that is already mapped
	 * must map to the same element, because many items share sashes and folders. The climb must
	 * end at root, so widget nesting has to match layout depth. Example: an item in row R of group
	 * G under top maps folder to R and folder's sash to G, and the next parent must be root.
	 */
	final void mapComposites(String id, Composite leaf, LayoutGroup top) {
		LayoutElement element = LayoutParser.findItem(id, top).getParent();

		LayoutElement mapped;
		Composite composite;
		for (composite = leaf; element != top; composite = composite.getParent()) {
			Assertions.checkNotNull(element);
			Assertions.checkNotNull(composite);
			mapped = (LayoutElement) compositeNodes.get(composite);
			if (mapped == null) {
				compositeNodes.put(composite, element);
			} else {
				Assertions.check(mapped == element);
			}
			element = element.getParent();
		}
		Assertions.check(composite == root);
	}

	private void reparentAll() {
		Iterator iterator = controls.values().iterator();

		while (iterator.hasNext()) {
			ContentPanel panel = (ContentPanel) iterator.next();
			panel.reparent(hiddenHolder);
		}
	}

	/**
	 * hiddenHolder is spared because it holds the panels that were just reparented.
	 */
	private void disposeChildren() {
		Control[] children = root.getChildren();
		int i = children.length;
		for (int j = 0; j < i; j++) {
			Control element = children[j];
			if (element != hiddenHolder) {
				element.dispose();
			}
		}
	}

	/**
	 * Recursive pass over the sash tree. fireSashEvent runs before the size is read. The 256 style
	 * bit, as set by createFolder for horizontal, selects height as the extent; otherwise width is
	 * used, floored at 0. Each item in a visible tab folder child that passes the cutoff gets that
	 * child's index and the extent as its X and Y weights, swapped according to orientation.
	 */
	private void applyMinimumSizes(SashComposite sash, Control cutoff) {
		if (sash == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		sash.fireSashEvent();
		Point minimumSizes = sash.getSize();
		boolean horizontal = (sash.getOrientation() & 256) != 0;
		int total = Math.max(0, horizontal ? minimumSizes.y : minimumSizes.x);

		for (Control element : sash.getChildren()) {
			if (!element.getVisible()) {
				continue;
			}
			// A null cutoff updates every visible child.
			if (cutoff == null || element == cutoff) {
				Set items = getDockablesIn(element);
				if (items.size() > 0) {
					int j = sash.indexOf(element);
					Iterator iterator1 = items.iterator();
					while (iterator1.hasNext()) {
						LayoutItem item = (LayoutItem) iterator1.next();
						if (horizontal) {
							item.setWeightX(j);
							item.setWeightY(total);
						} else {
							item.setWeightX(total);
							item.setWeightY(j);
						}
					}

				}
			}
			// Nested sashes recurse with the same cutoff. Tab folders store their selected tab as
			// their row's current id, so every visible folder needs a selection.
			if (element instanceof SashComposite)
				applyMinimumSizes((SashComposite) element, cutoff);
			else if (element instanceof DockTabFolder) {
				DockTabFolder stack = (DockTabFolder) element;
				ContentPanel panel = findControl((DockTabItem) Assertions.checkNotNull(stack.getSelection()));
				panel.contentHandler.getParent().setCurrentId(panel.contentHandler.getItemId());
			}
		}

	}

	private LayoutItem getDockable(String id) {
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		LayoutItem item = (LayoutItem) Assertions.checkNotNull(((ContentPanel) Assertions.checkNotNull(controls.get(id))).contentHandler);
		if (item == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return item;
	}

	/**
	 * Only tab folders hold dockables. A folder's set holds the contentHandler of each placed
	 * panel whose parent control is that folder. The result is unmodifiable, or empty when nothing
	 * matches.
	 */
	private Set getDockablesIn(Control element) {
		if (element == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (!(element instanceof DockTabFolder)) {
			Set set = Collections.emptySet();
			if (set == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			}
			return set;
		}

		Object resultSet = null;
		Iterator iterator = controls.entrySet().iterator();

		do {
			if (!iterator.hasNext())
				break;

			Entry entry = (Entry) iterator.next();
			ContentPanel panel = (ContentPanel) entry.getValue();
			if (panel.dockLayout != null) {
				if (panel.getParentControl() == element) {
					if (resultSet == null) {
						resultSet = new HashSet();
					}
					((Set) (resultSet)).add(panel.contentHandler);
				}
			}
		} while (true);

		Set set1 = resultSet != null ? Collections.unmodifiableSet((Set) resultSet) : Collections.emptySet();
		if (set1 == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return set1;
	}

	/**
	 * Linear search for the panel whose placed tab item is this item. No match raises
	 * BugException.
	 */
	private ContentPanel findControl(DockTabItem item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		Iterator iterator = controls.entrySet().iterator();

		do {
			if (!iterator.hasNext())
				break;

			Entry entry = (Entry) iterator.next();
			ContentPanel panel = (ContentPanel) entry.getValue();
			if (panel.dockLayout == null) {
				continue;
			}
			if (panel.dockLayout == item) {
				return panel;
			}
		} while (true);

		throw new BugException("no dockControl for item " + item.getText());
	}

	/**
	 * Style 256 for horizontal and 512 otherwise, each combined with 0x10000. applyMinimumSizes
	 * later tests the 256 bit.
	 */
	SashComposite createFolder(boolean horizontal, Composite parent) {
		int swtStyle = horizontal ? 256 : 512;
		return new SashComposite(parent, swtStyle | 0x10000);
	}

	final void notifyListeners() {
		Iterator hookIterator = updateHooks.iterator();

		do {
			if (!hookIterator.hasNext())
				break;

			Resettable hook = (Resettable) hookIterator.next();
			hook.reset();
		} while (true);
	}

	/**
	 * Returns the id of the nearest panel reached by climbing from control through its parents, or
	 * null if no ancestor is a wrapper or content. The name map is rebuilt on every call.
	 */
	private String nameOf(Control control) {
		if (control == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		Map map = buildNameMap();

		Control c;
		String name;
		for (c = control; c != null; c = c.getParent()) {
			name = (String) map.get(c);
			if (name != null) {
				return name;
			}
		}

		return null;
	}

	/**
	 * Maps each panel's wrapper, and its content when present, to the panel id.
	 */
	private Map buildNameMap() {
		Map map = new HashMap();
		Iterator iterator = controls.entrySet().iterator();

		do {
			if (!iterator.hasNext())
				break;

			Entry entry = (Entry) iterator.next();
			String id = (String) entry.getKey();
			ContentPanel panel = (ContentPanel) entry.getValue();
			map.put(panel.wrapper, id);
			if (panel.content != null) {
				map.put(panel.content, id);
			}
		} while (true);

		return map;
	}
}
