/*
 * Keeps an SWT Tree in step with a model of TreeNode objects: the root node is stored as the
 * tree's data, each TreeItem's data holds its node, and nodeToItem maps nodes back to their items.
 * refresh builds items for the whole model, while getOrCreateItem, mapItemIfMissing and expandItem
 * fill in missing node-to-item mappings on demand by taking the model child at the item's index
 * under its parent. The selection is cached in selectedNodes, rebuilt from the widget by
 * updateSelectionFromTree, and reported to listeners only while no beginUpdate/endUpdate batch is
 * open. Item mapping and the measure, erase and paint callbacks are passed to the NodeHandler, so
 * a handler must be set before any item is mapped. When the root is hidden it has no item and its
 * children become the top-level items.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.AcceleratorKeys;
import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.KeyBindings;
import com.miratra.sync.gui.QSwt;

public abstract class NodeTree {
   /**
    * Defaults to true on every platform except Windows and can be overridden by the prefixed
    * "tree.forceFullSelection" system property; when true, the constructor adds the fullSelection
    * style bit whatever the caller passed.
    */
   public static final boolean forceFullSelection = SystemProperties.getPrefixedBoolean("tree.forceFullSelection", !Platform.isWindows());
   private static final LeveledLog log = Logging.getLogger("q.tree");
   @NotNull
   private final List updateListeners;
   @NotNull
   private final List nodeListeners;
   @NotNull
   private final List enabledListeners;
   @NotNull
   private final List focusListeners;
   @NotNull
   private final List refreshListeners;
   @NotNull
   private final List selectionListeners;
   @NotNull
   final Map nodeToItem;
   @NotNull
   private final NodeListener nodeListener;
   /**
    * Added to an item only the first time that item is mapped (while its data is still null), so
    * each item gets it at most once.
    */
   private final Listener itemDisposeListener;
   @NotNull
   protected final Tree tree;
   /**
    * Used by notifyNodeMapped and the measure, erase and paint callbacks with no null check, so it
    * must be set before any item is created or painted.
    */
   NodeHandler eventHandler;
   @NotNull
   private List selectedNodes;
   private TreeFilter filter;
   /**
    * Nesting depth of beginUpdate/endUpdate; while it is above zero, refresh and selection events
    * are held back.
    */
   private int updateDepth;
   private boolean rootVisible;
   protected boolean multiSelect;
   private boolean expandSelected;
   /**
    * When true, updateSelectionFromTree passes each selected item to the handler again and
    * repaints the whole tree.
    */
   private boolean redrawOnChange;
   boolean inSelectionChange;

   protected abstract void onUpdateStarted();

   protected abstract void onUpdateFinished();

   /**
    * single chooses single or multi selection, and size, if given, becomes the control's layout
    * size hint. The node listener is created but is attached only when setRootNode receives a
    * root.
    */
   protected NodeTree(@NotNull Composite parent, boolean single, boolean fullSelection, @Nullable Point size) {
      this.updateListeners = new ArrayList(3);
      this.nodeListeners = new ArrayList(3);
      this.enabledListeners = new ArrayList(3);
      this.focusListeners = new ArrayList(3);
      this.refreshListeners = new ArrayList(3);
      this.selectionListeners = new ArrayList(3);
      this.nodeToItem = new HashMap();
      this.selectedNodes = Collections.emptyList();
      this.rootVisible = true;
      int style = 0;
      // 4 = SWT.SINGLE, 2 = SWT.MULTI
      if(single) {
         style |= 4;
      } else {
         style |= 2;
      }

      if(forceFullSelection || fullSelection) {
         style |= 65536;
      }

      // The border bit is left off only when the parent's "miratra.border" data is the
      // Boolean.FALSE instance itself; null or any other value keeps the border.
      Object useBorder = parent.getData("miratra.border");
      if(useBorder != Boolean.FALSE) {
         style |= 2048;
      }

      this.tree = new Tree(parent, style);
      if(size != null) {
         ControlBounds.setSizeHint(this.tree, size);
      }

      // A single TreeEventListener instance is registered for all eight event types.
      TreeEventListener myListener = new TreeEventListener(this);
      this.tree.addListener(41, myListener);
      this.tree.addListener(40, myListener);
      this.tree.addListener(42, myListener);
      this.tree.addListener(13, myListener);
      this.tree.addListener(17, myListener);
      this.tree.addListener(18, myListener);
      this.tree.addListener(14, myListener);
      this.tree.addListener(12, myListener);
      this.itemDisposeListener = new TreeItemDisposeListener(this);
      // The select-all binding is registered only for multi-selection trees, because a
      // single-selection tree can hold just one item.
      if(!single) {
         KeyBindings.register(new SelectAllAction2(this), AcceleratorKeys.create(SWT.MOD1, 65), this.tree);
      }

      KeyBindings.register(new ExpandAction(this), AcceleratorKeys.create(SWT.MOD1, 16777220), this.tree);
      KeyBindings.register(new CollapseAction(this), AcceleratorKeys.create(SWT.MOD1, 16777219), this.tree);
      this.nodeListener = new TreeModelListener(this);
   }

   /**
    * When expandSelected is set, the handler is notified about the item again before the expansion
    * listeners run.
    */
   protected void onExpanded(@NotNull TreeNode node, @NotNull TreeItem item) {
      if(this.expandSelected) {
         this.notifyNodeMapped(node, item);
      }

      this.fireExpanded(node);
   }

   protected void onCollapsed(@NotNull TreeNode node, @NotNull TreeItem item) {
      if(this.expandSelected) {
         this.notifyNodeMapped(node, item);
      }

      this.fireCollapsed(node);
   }

   /**
    * Calls can nest; onUpdateStarted runs only for the outermost call. The assertion stops the
    * counter from overflowing.
    */
   public final void beginUpdate() {
      QSwt.checkSwtThread();
      Assertions.check(this.updateDepth < 2147483647);
      ++this.updateDepth;
      if(this.updateDepth == 1) {
         this.onUpdateStarted();
      }
   }

   /**
    * The selection is read back on every call, but because this happens before the decrement, its
    * event is suppressed while a batch is open. Example: with depth 1, updateSelectionFromTree
    * fires nothing; after depth reaches 0, onUpdateFinished, the refresh event and the selection
    * event each run once.
    */
   public final void endUpdate() {
      QSwt.checkSwtThread();
      this.updateSelectionFromTree();
      Assertions.check(this.updateDepth > 0);
      --this.updateDepth;
      if(this.updateDepth == 0) {
         this.onUpdateFinished();
         this.fireRefreshed();
         this.fireSelectionChanged();
      }
   }

   protected final boolean isUpdating() {
      return this.updateDepth > 0;
   }

   @NotNull
   protected final NodeHandler createEventHandler(@NotNull NodeModel factory) {
      NodeHandler eventHandler = factory.create(this);
      this.setEventHandler(eventHandler);
      return eventHandler;
   }

   protected void setEventHandler(@NotNull NodeHandler eventHandler) {
      this.eventHandler = eventHandler;
   }

   public final void addFocusListener(@NotNull FocusListener listener) {
      this.tree.addFocusListener(listener);
   }

   public final void addUpdateListener(@NotNull TreeSelectionListener listener) {
      this.updateListeners.add(listener);
   }

   public final void addAction(@NotNull ActionBase action, AcceleratorKeys accelerator) {
      KeyBindings.register(action, accelerator, this.tree);
   }

   public final void addMenuDetectListener() {
      this.tree.addMenuDetectListener(new TreeMenuDetectListener(this));
   }

   @NotNull
   public final Tree getTree() {
      return this.tree;
   }

   @NotNull
   public final Control getControl() {
      return this.tree;
   }

   /**
    * The order matters: the listener must be detached while getRootNode still returns the old
    * root, that is, before the new value replaces the tree's data. The tree is then rebuilt, and
    * the selection is cleared without an event before the refresh listeners run.
    */
   public void setRootNode(@Nullable TreeNode value) {
      this.detachNodeListener();
      if(value != null) {
         value.addListener(this.nodeListener);
      }

      this.tree.setData(value);
      this.refresh();
      this.setSelectedNodes(Collections.emptyList());
      this.fireRefreshed();
   }

   /**
    * Rebuilds only on a real change, because showing or hiding the root changes which items exist.
    */
   public void setRootVisible(boolean rootVisible) {
      if(this.rootVisible != rootVisible) {
         this.rootVisible = rootVisible;
         this.refresh();
      }
   }

   public final boolean isRootVisible() {
      return this.rootVisible;
   }

   @Nullable
   public final TreeNode getRootNode() {
      QSwt.checkSwtThread();
      return (TreeNode)this.tree.getData();
   }

   @NotNull
   public final TreeNode getRootNodeOrThrow() {
      return (TreeNode)Assertions.checkNotNull(this.getRootNode());
   }

   public final void setTreeFocus() {
      this.tree.setFocus();
   }

   /**
    * Throws away every item and mapping and builds items for the whole model depth-first, so
    * expansion state is lost. The widget selection is empty afterwards, so selectedNodes becomes
    * empty. Redraw is turned back on in finally even if building fails.
    */
   public final void refresh() {
      this.setRedrawEnabled(false);

      try {
         this.tree.removeAll();
         this.nodeToItem.clear();
         TreeNode root = this.getRootNode();
         if(root != null) {
            if(this.rootVisible) {
               this.createItemAt(root, (TreeItem)null, 0);
            } else {
               this.createChildItems(root, (TreeItem)null);
            }
         }

         this.updateSelectionFromTree();
      } finally {
         this.setRedrawEnabled(true);
      }

   }

   public final void setMultiSelect(boolean mode) {
      this.multiSelect = mode;
   }

   public final boolean isEnabled() {
      return this.tree.getEnabled();
   }

   public final void setEnabled(boolean enabled) {
      this.tree.setEnabled(enabled);

      EnabledListener listener;
      // The listener call sits in the loop's update clause, so each listener is notified right
      // after it is fetched.
      for(Iterator iterator = this.enabledListeners.iterator(); iterator.hasNext(); listener.enabledChanged()) {
         listener = (EnabledListener)iterator.next();
      }

   }

   @Nullable
   public final TreeNode getSingleSelectedNode() {
      // Returns null when no node or several nodes are selected.
      return this.selectedNodes.size() == 1?(TreeNode)this.selectedNodes.get(0):null;
   }

   @NotNull
   public final List getSelectedNodesCopy() {
      return new ArrayList(this.selectedNodes);
   }

   public final boolean isSelected(@NotNull TreeNode node) {
      return this.selectedNodes.contains(node);
   }

   /**
    * The paths are sorted by TreeItemComparator, not kept in selection order.
    */
   @NotNull
   public final List getSelectedPaths() {
      List paths = new ArrayList(this.selectedNodes.size());
      Iterator iterator = this.selectedNodes.iterator();

      while(iterator.hasNext()) {
         TreeNode node = (TreeNode)iterator.next();
         paths.add(node.getPath());
      }

      Collections.sort(paths, new TreeItemComparator(this));
      return paths;
   }

   public final int getSelectionCount() {
      return this.selectedNodes.size();
   }

   /**
    * Selects the first visible top-level node: the root when it is shown, otherwise the root's
    * first child. It does nothing when there is no root, or when the root is hidden and has no
    * children.
    */
   public final void reselectCurrent() {
      TreeNode root = this.getRootNode();
      if(root != null) {
         TreeNode node;
         if(this.rootVisible) {
            node = root;
         } else {
            if(root.getChildCount() == 0) {
               return;
            }

            node = root.getChild(0);
         }

         this.selectNode(node);
      }
   }

   /**
    * A null node or the hidden root clears the selection, and this fires an event only if
    * something was selected. Reselecting the node that is already the only selection returns at
    * once, so listeners see no duplicate event.
    */
   public final void selectNode(@Nullable TreeNode node) {
      if(node != null && this.isHiddenRoot(node)) {
         node = null;
      }

      if(node == null) {
         if(this.tree.getSelectionCount() == 0) {
            return;
         }

         this.tree.deselectAll();
         this.setSelectedNodes(Collections.emptyList());
         this.fireSelectionChanged();
      } else {
         if(this.tree.getSelectionCount() == 1) {
            TreeItem[] selection = this.tree.getSelection();
            Assertions.check(selection.length == 1);
            if(this.getNode(selection[0]) == node) {
               return;
            }
         }

         // A node outside the current model is only logged, and the selection stays as it was.
         if(!this.isWithinTree(node)) {
            log.error("Node " + DebugUtils.describe(node) + " is not within tree structure (root = " + DebugUtils.describe(this.getRootNode()) + ")");
         } else {
            // getOrCreateItem maps the node and its ancestors if they were never mapped, so any
            // node inside the tree can be selected.
            this.tree.setSelection(this.getOrCreateItem(node));
            this.setSelectedNodes(Collections.singletonList(node));
            this.fireSelectionChanged();
         }
      }
   }

   /**
    * The hidden root is ignored, and a node whose item is already selected returns without an
    * event. Otherwise the item is added to the widget selection and the cached list is copied with
    * the node appended.
    */
   public final void addSelectedNode(@NotNull TreeNode node) {
      if(!this.isHiddenRoot(node)) {
         TreeItem item = this.getOrCreateItem(node);
         TreeItem[] selectedItems = this.tree.getSelection();
         int count = selectedItems.length;

         for(int i = 0; i < count; ++i) {
            TreeItem selectedItem = selectedItems[i];
            if(selectedItem == item) {
               return;
            }
         }

         this.tree.select(item);
         List selection = new ArrayList(this.selectedNodes.size() + 1);
         selection.addAll(this.selectedNodes);
         selection.add(node);
         this.setSelectedNodes(selection);
         this.fireSelectionChanged();
      }
   }

   /**
    * The hidden root counts as expanded because its children always show at the top level; a node
    * with no mapped item reports false.
    */
   public final boolean isNodeExpanded(@NotNull TreeNode node) {
      if(this.isHiddenRoot(node)) {
         return true;
      } else {
         TreeItem item = this.findItem(node);
         return item == null?false:item.getExpanded();
      }
   }

   /**
    * parents serves both as the expanded flag and as "also expand ancestors". When true, a leaf
    * returns at once, and ancestors below the root are expanded first through recursion. Example:
    * for C under B under A under the root, A is expanded, then B, then C. When false, only this
    * node is collapsed.
    */
   public final void setNodeExpanded(@NotNull TreeNode node, boolean parents) {
      if(!this.isHiddenRoot(node)) {
         if(parents) {
            if(node.getChildCount() == 0) {
               return;
            }

            TreeNode parent = node.getParent();
            if(parent != null && parent != this.getRootNode()) {
               this.setNodeExpanded(parent, true);
            }
         }

         this.setItemExpanded(node, parents);
         this.onExpandChanged(node, parents);
      }
   }

   /**
    * Expanding creates a mapping if one is needed; collapsing an unmapped node does nothing.
    * Either way, a node already in the wanted state causes no widget call.
    */
   protected final void setItemExpanded(@NotNull TreeNode node, boolean expanded) {
      if(this.isHiddenRoot(node)) {
         ;
      } else {
         TreeItem item;
         if(expanded) {
            item = this.getOrCreateItem(node);
            if(item.getExpanded()) {
               return;
            }

            item.setExpanded(true);
         } else {
            item = this.findItem(node);
            if(item == null) {
               return;
            }

            if(!item.getExpanded()) {
               return;
            }

            item.setExpanded(false);
         }

      }
   }

   /**
    * Hook for subclasses, called after setNodeExpanded; by default it does nothing.
    */
   protected void onExpandChanged(@NotNull TreeNode node, boolean expanded) {
   }

   /**
    * depth counts the levels below subtree that are also expanded, and the hidden root counts as
    * one level. Example: hidden root with depth 1 gives expandItem(top item, 0) for each top-level
    * item, which expands those items but not their children, while depth 0 returns at once.
    */
   public void expandToDepth(@Nullable TreeNode subtree, int depth, boolean notify) {
      if(this.isHiddenRoot(subtree)) {
         if(depth < 1) {
            return;
         }

         int count = this.tree.getItemCount();

         for(int i = 0; i < count; ++i) {
            TreeItem item = this.tree.getItem(i);
            this.mapItemIfMissing(item, i);
            this.expandItem(item, depth - 1, notify);
         }
      } else {
         this.expandItem(this.getOrCreateItem(subtree), depth, notify);
      }
   }

   /**
    * Fully expands each selected node with redraw suspended; expandItem decrements
    * Integer.MAX_VALUE once per level.
    */
   public void expandAll() {
      List nodes = this.getSelectedNodesCopy();
      this.tree.setRedraw(false);

      try {
         Iterator iterator = nodes.iterator();

         while(iterator.hasNext()) {
            TreeNode node = (TreeNode)iterator.next();
            this.expandToDepth(node, Integer.MAX_VALUE, true);
         }
      } finally {
         this.tree.setRedraw(true);
      }

   }

   /**
    * Collapses every visible node except the ancestors of selected nodes, so the selection stays
    * visible. The list is reversed because collectExpanded gives parents before children, so
    * deeper nodes are collapsed before their parents.
    */
   public void collapseAll() {
      List collapseRoots = this.getAllExpandedNodes();
      Set exclude = new HashSet();
      Iterator iterator = this.getSelectedNodesCopy().iterator();

      TreeNode node;
      while(iterator.hasNext()) {
         node = (TreeNode)iterator.next();
         exclude.addAll(node.getAncestors());
      }

      iterator = collapseRoots.iterator();

      while(iterator.hasNext()) {
         node = (TreeNode)iterator.next();
         if(exclude.contains(node)) {
            iterator.remove();
         }
      }

      Collections.reverse(collapseRoots);
      this.tree.setRedraw(false);

      try {
         iterator = collapseRoots.iterator();

         while(iterator.hasNext()) {
            node = (TreeNode)iterator.next();
            this.setNodeExpanded(node, false);
         }
      } finally {
         this.tree.setRedraw(true);
      }

   }

   protected final void fireExpanded(@NotNull TreeNode node) {
      ExpansionListener listener;
      for(Iterator iterator = this.nodeListeners.iterator(); iterator.hasNext(); listener.expanded(node)) {
         listener = (ExpansionListener)iterator.next();
      }

   }

   protected final void fireCollapsed(@NotNull TreeNode node) {
      ExpansionListener listener;
      for(Iterator iterator = this.nodeListeners.iterator(); iterator.hasNext(); listener.collapsed(node)) {
         listener = (ExpansionListener)iterator.next();
      }

   }

   void setRedrawOnChange(boolean value) {
      this.redrawOnChange = value;
   }

   /**
    * Suppressed during a batch; endUpdate fires it once when the outermost batch ends.
    */
   protected final void fireRefreshed() {
      if(!this.isUpdating()) {
         Iterator iterator = this.refreshListeners.iterator();

         while(iterator.hasNext()) {
            TreeRefreshListener listener = (TreeRefreshListener)iterator.next();
            listener.refreshed();
         }

      }
   }

   @Nullable
   public Pair getNodeAt(@NotNull Point position) {
      TreeItem item = this.tree.getItem(position);
      if(item == null) {
         return null;
      } else {
         TreeNode node = this.getNode(item);
         return node == null?null:new Pair(node, item.getBounds());
      }
   }

   @NotNull
   public List getAllExpandedNodes() {
      ArrayList nodes = new ArrayList();
      this.collectExpanded(this.tree.getItems(), nodes);
      return nodes;
   }

   /**
    * Only looks up the map and never creates an item. A disposed item, or an item whose data is a
    * different node, throws BugException.
    */
   @Nullable
   protected TreeItem findItem(@NotNull TreeNode node) {
      TreeItem item = (TreeItem)this.nodeToItem.get(node);
      if(item != null) {
         if(item.isDisposed()) {
            throw new BugException("Item disposed for " + node);
         }

         TreeNode mappedNode = this.getNode(item);
         if(mappedNode != node) {
            throw new BugException("Invalid node mapping: " + node + " vs. " + mappedNode);
         }
      }

      return item;
   }

   /**
    * Adds an item for a child newly added to the model; a child of the hidden root becomes a
    * top-level item. The parent's item must already be mapped, and createItemAt also builds items
    * for the child's own subtree.
    */
   protected void createItem(@NotNull TreeNode child, int index) {
      TreeNode parent = (TreeNode)Assertions.checkNotNull(child.getParent());
      TreeItem parentItem;
      if(this.isHiddenRoot(parent)) {
         parentItem = null;
      } else {
         parentItem = this.findItem(parent);
         if(parentItem == null) {
            throw new BugException();
         }
      }

      this.createItemAt(child, parentItem, index);
   }

   /**
    * A child with no mapped item is ignored. Disposing the SWT item also disposes its child items,
    * so the mappings of the whole subtree are then removed.
    */
   protected void removeChild(@NotNull TreeNode parent, @NotNull TreeNode child) {
      TreeItem item = this.findItem(child);
      if(item == null) {
         return;
      }

      item.dispose();
      this.unmapSubtree(child);
   }

   protected void redrawNode(@NotNull TreeNode node) {
      if(this.isHiddenRoot(node)) {
         ;
      } else {
         TreeItem item = this.findItem(node);
         if(item == null) {
            return;
         }

         if(item.isDisposed()) {
            return;
         }

         // The handler is notified again so it can update the item before it is repainted.
         this.notifyNodeMapped(node, item);
         // redraw the whole row, not only the item's own bounds
         Rectangle bounds = item.getBounds();
         Rectangle area = this.tree.getClientArea();
         bounds.x = area.x;
         bounds.width = area.width;
         this.tree.redraw(bounds.x, bounds.y, bounds.width, bounds.height, false);
      }
   }

   @Nullable
   public final TreeNode getNode(@NotNull TreeItem item) {
      return (TreeNode)item.getData();
   }

   @NotNull
   protected final TreeNode getNodeOrThrow(@NotNull TreeItem item) {
      return (TreeNode)Assertions.checkNotNull((TreeNode)item.getData());
   }

   /**
    * True only for the current root while rootVisible is false.
    */
   protected final boolean isHiddenRoot(@Nullable TreeNode node) {
      return node == this.getRootNode() && !this.rootVisible;
   }

   public final void setRedrawEnabled(boolean flag) {
      this.tree.setRedraw(flag);
   }

   /**
    * Walks up through the parents until it finds a mapped ancestor, then indexes down. This relies
    * on each widget item having exactly as many children as its node, so a model index is also a
    * widget index; the visible root is always top-level item 0.
    */
   @NotNull
   protected final TreeItem getOrCreateItem(@NotNull TreeNode node) {
      TreeItem result = this.findItem(node);
      if(result != null) {
         return result;
      } else if(node == this.getRootNodeOrThrow()) {
         if(!this.rootVisible) {
            throw new BugException();
         } else {
            TreeItem item = this.tree.getItem(0);
            this.mapItemIfMissing(item, 0);
            return item;
         }
      } else {
         TreeNode parent = (TreeNode)Assertions.checkNotNull(node.getParent());
         int index;
         TreeItem item;
         if(this.isHiddenRoot(parent)) {
            // Under a hidden root the top-level items must match the root's children one for one.
            Assertions.check(this.tree.getItemCount() == parent.getChildCount());
            index = parent.indexOf(node);
            item = this.tree.getItem(index);
         } else {
            TreeItem parentItem = this.getOrCreateItem(parent);
            Assertions.check(parentItem.getItemCount() == parent.getChildCount());
            index = parent.indexOf(node);
            item = parentItem.getItem(index);
         }

         this.mapItemIfMissing(item, index);
         return item;
      }
   }

   /**
    * Rebuilds selectedNodes from the widget in widget order; every selected item must already be
    * mapped, or getNodeOrThrow fails. The event is suppressed during a batch.
    */
   public void updateSelectionFromTree() {
      TreeItem[] selection = this.tree.getSelection();
      List list = new ArrayList(selection.length);
      TreeItem[] items = selection;
      int count = selection.length;

      for(int i = 0; i < count; ++i) {
         TreeItem item = items[i];
         TreeNode node = this.getNodeOrThrow(item);
         if(this.redrawOnChange) {
            this.notifyNodeMapped(node, item);
         }

         list.add(node);
      }

      this.setSelectedNodes(list);
      if(this.redrawOnChange) {
         this.tree.redraw();
      }

      this.fireSelectionChanged();
   }

   /**
    * Walks up the parent chain; a node counts as inside only if the current root is one of its
    * ancestors or the node itself.
    */
   private boolean isWithinTree(@NotNull TreeNode node) {
      TreeNode root = this.getRootNodeOrThrow();

      for(TreeNode curr = node; curr != null; curr = curr.getParent()) {
         if(curr == root) {
            return true;
         }
      }

      return false;
   }

   private void setSelectedNodes(@NotNull List value) {
      this.selectedNodes = value;
   }

   private void unmapChildren(@NotNull TreeNode node) {
      Iterator iterator = node.getChildren().iterator();

      while(iterator.hasNext()) {
         TreeNode child = (TreeNode)iterator.next();
         this.unmapSubtree(child);
      }

   }

   private void unmapSubtree(@NotNull TreeNode node) {
      if(this.unmapNode(node)) {
         this.unmapChildren(node);
      }

   }

   /**
    * Returns whether a mapping existed. unmapSubtree goes down only in that case, so the
    * descendants of a node with no entry are not visited. If the node was selected, the selection
    * is read again from the widget, where removeChild has already disposed its item, and the
    * assertion checks that the node is gone.
    */
   private boolean unmapNode(@NotNull TreeNode node) {
      TreeItem item = (TreeItem)this.nodeToItem.remove(node);
      if(item != null) {
         TreeNode mappedNode = this.getNode(item);
         if(mappedNode != node) {
            throw new BugException("Invalid item mapping for " + node + " vs. " + mappedNode);
         }

         this.logMapSize();
      }

      if(this.selectedNodes.contains(node)) {
         this.updateSelectionFromTree();
         Assertions.check(!this.selectedNodes.contains(node));
      }

      return item != null;
   }

   private void logMapSize() {
      if(log.isDebugEnabled()) {
         log.debug("nodeToItem.size() = " + this.nodeToItem.size());
      }

   }

   /**
    * Maps only items whose data is still null, so an item that already has a node keeps it.
    */
   private void mapItemIfMissing(@Nullable TreeItem item, int index) {
      if(this.getNode(item) == null) {
         this.mapItemAt(item, index);
      }

   }

   /**
    * Ignores, with a warning, measure requests when there is no root, when the item has no node,
    * when the node belongs to a different model root, or for the hidden root; only a valid node
    * reaches the handler.
    */
   void onMeasure(Event event) {
      TreeNode root = this.getRootNode();
      if(root == null) {
         this.logWarning("measure for empty tree");
      } else {
         TreeNode node = this.getNode((TreeItem)event.item);
         if(node == null) {
            this.logWarning("invalid/null node ignored");
         } else if(root != node.getRoot()) {
            this.logWarning("invalid node ignored");
         } else if(this.isHiddenRoot(node)) {
            this.logWarning("invisible root ignored");
         } else {
            this.eventHandler.measureItem(node, event);
         }
      }

   }

   private void logWarning(String text) {
      // The new exception is used only to record a stack trace in the log; it is never thrown.
      BugException bug = new BugException();
      log.warn(text, bug);
   }

   void onEraseItem(Event event) {
      TreeNode node = this.getNode((TreeItem)event.item);
      if(node == null) {
         this.logWarning("invalid/null node ignored");
      } else {
         this.eventHandler.eraseItem(node, event);
      }

   }

   void onPaintItem(Event event) {
      TreeNode node = this.getNode((TreeItem)event.item);
      if(node == null) {
         this.logWarning("invalid/null node ignored");
      } else {
         this.eventHandler.paintItem(node, event);
      }

   }

   /**
    * Derives the node from the item's position. A child item takes the parent node's child at
    * index; a top-level item is the root when it is shown, otherwise the root's child at index.
    * Example: with the root hidden, top-level item 2 maps to root.getChild(2).
    */
   private void mapItemAt(@NotNull TreeItem item, int index) {
      TreeNode node;
      TreeItem parent = item.getParentItem();
      if(parent != null) {
         TreeNode parentNode = this.getNodeOrThrow(parent);
         Assertions.check(index < parentNode.getChildCount());
         node = parentNode.getChild(index);
      } else if(this.rootVisible) {
         node = this.getRootNodeOrThrow();
      } else {
         TreeNode root = this.getRootNodeOrThrow();
         Assertions.check(index < root.getChildCount());
         node = root.getChild(index);
      }

      this.mapNode(node, item);
   }

   /**
    * Toggles the expansion of a single selected node that has children. It is skipped while a
    * filter is active, on Mac, or when the selection is not exactly one node. It fires the
    * expansion event itself because setNodeExpanded does not.
    */
   final void autoExpandSingleSelection() {
      if(this.filter == null || !this.filter.isActive()) {
         if(!Platform.isMac() && this.selectedNodes.size() == 1) {
            TreeNode node = (TreeNode)this.selectedNodes.iterator().next();
            if(node.getChildCount() > 0) {
               if(this.isNodeExpanded(node)) {
                  this.setNodeExpanded(node, false);
                  this.fireCollapsed(node);
               } else {
                  this.setNodeExpanded(node, true);
                  this.fireExpanded(node);
               }

            }
         }
      }
   }

   private void fireSelectionChanged() {
      if(!this.isUpdating()) {
         // Notification goes over an array copy, so a listener can add or remove listeners during
         // the loop without breaking the iteration.
         TreeSelectionListener[] listeners = (TreeSelectionListener[])this.updateListeners.toArray(new TreeSelectionListener[this.updateListeners.size()]);
         TreeSelectionListener[] copy = listeners;
         int count = listeners.length;

         for(int i = 0; i < count; ++i) {
            TreeSelectionListener listener = copy[i];
            listener.selectionChanged();
         }

      }
   }

   private void createChildItems(@NotNull TreeNode parent, @Nullable TreeItem parentItem) {
      for(int i = 0; i < parent.getChildCount(); ++i) {
         TreeNode child = parent.getChild(i);
         this.createItemAt(child, parentItem, i);
      }

   }

   /**
    * Inserts the item at index, maps it, then recurses, so the node's whole subtree gets items at
    * once.
    */
   private void createItemAt(@NotNull TreeNode node, @Nullable TreeItem parentItem, int index) {
      Assertions.check(index >= 0);
      TreeItem item = parentItem != null?new TreeItem(parentItem, 0, index):new TreeItem(this.tree, 0, index);
      this.mapNode(node, item);
      this.createChildItems(node, item);
   }

   /**
    * Mapping an item to the same node again is allowed; the assertions reject mapping a node to a
    * second item or an item to a second node.
    */
   private void mapNode(@NotNull TreeNode node, @NotNull TreeItem item) {
      TreeItem old = (TreeItem)this.nodeToItem.put(node, item);
      Assertions.check(old == null || old == item);
      this.logMapSize();
      Object curr = item.getData();
      if(curr == null) {
         // first mapping of this item: listen for its disposal (12 = SWT.Dispose)
         item.addListener(12, this.itemDisposeListener);
      } else {
         Assertions.check(curr == node);
      }

      item.setData(node);
      this.notifyNodeMapped(node, item);
   }

   private void notifyNodeMapped(@NotNull TreeNode node, @NotNull TreeItem item) {
      this.eventHandler.itemCreated(node, item);
   }

   final void detachNodeListener() {
      TreeNode root = this.getRootNode();
      if(root != null) {
         root.removeListener(this.nodeListener);
      }

   }

   /**
    * Items without children are left as they are. notify fires only for items that were actually
    * expanded. Example: depth 0 expands only this item; depth 1 also expands each of its children
    * that has children.
    */
   private void expandItem(@NotNull TreeItem item, int depth, boolean notify) {
      if(item.getItemCount() == 0) {
         ;
      } else {
         if(!item.getExpanded()) {
            item.setExpanded(true);
            if(notify) {
               this.fireExpanded(this.getNodeOrThrow(item));
            }
         }

         --depth;
         if(depth < 0) {
            ;
         } else {
            int count = item.getItemCount();

            for(int i = 0; i < count; ++i) {
               TreeItem child = item.getItem(i);
               this.mapItemIfMissing(child, i);
               this.expandItem(child, depth, notify);
            }

         }
      }
   }

   /**
    * Adds the node of every item reached through expanded ancestors, whether or not that item is
    * itself expanded, in pre-order.
    */
   private void collectExpanded(@NotNull TreeItem[] items, @NotNull Collection nodes) {
      TreeItem[] itemsCopy = items;
      int count = items.length;

      for(int i = 0; i < count; ++i) {
         TreeItem item = itemsCopy[i];
         TreeNode node = this.getNode(item);
         nodes.add(node);
         if(item.getExpanded()) {
            this.collectExpanded(item.getItems(), nodes);
         }
      }

   }
}
