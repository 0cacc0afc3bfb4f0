/*
 * Node tree panel built through create, which gets a handler for the NodeModel from
 * createEventHandler and binds a copy action to a keystroke. Redraw is switched off when a model
 * update starts and back on when it finishes, so a batch of item changes is repainted once. In
 * multi-select mode, expanding a node also opens the chain of single-child nodes below it. The
 * copy path, reached through CopyAction, puts the selected nodes' text on the clipboard as lines
 * indented with tabs relative to the shallowest selected node.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.AcceleratorKeys;
import com.miratra.sync.gui.GuiUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

public final class ContextTreePanel extends NodeTree {
    /**
     * Built from the model in the constructor; gives the text of each node when copying.
     */
    private final NodeHandler nodeHandler;

    /**
     * The only way to build a panel; a null parent, icon size or model throws
     * IllegalArgumentException naming its argument position.
     */
    @NotNull
    public static ContextTreePanel create(@NotNull Composite parent, boolean multiSelect, @NotNull Point iconSize, @NotNull NodeModel dataModel) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (iconSize == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
        } else if (dataModel == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"3"}));
        } else {
            ContextTreePanel panel = new ContextTreePanel(parent, multiSelect, true, iconSize, dataModel);

            if (panel == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            } else {
                return panel;
            }
        }
    }

    private ContextTreePanel(@NotNull Composite composite, boolean multiSelect, boolean small, @NotNull Point iconSize, @NotNull NodeModel model) {
        super(composite, multiSelect, false, iconSize);

        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (iconSize == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"3"}));
        } else if (model == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"4"}));
        } else {
            this.nodeHandler = this.createEventHandler(model);
            // The copy keystroke uses SWT.MOD1, so the platform's primary modifier applies.
            this.addAction(new CopyAction(this), AcceleratorKeys.keystroke(SWT.MOD1, 67));
        }
    }

    /**
     * Paired with onUpdateFinished; the tree is not redrawn between the two calls.
     */
    @Override
    protected void onUpdateStarted() {
        this.setRedrawEnabled(false);
    }

    @Override
    protected void onUpdateFinished() {
        this.setRedrawEnabled(true);
    }

    /**
     * The menu is set directly on the underlying tree widget.
     */
    public void setContextMenu(Menu menu) {
        this.tree.setMenu(menu);
    }

    @Override
    protected void onExpanded(@NotNull TreeNode node, @NotNull TreeItem item) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (item == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            super.onExpanded(node, item);
            // Applies only to multi-select trees, and only when the expanded node has exactly one
            // child.
            if (this.multiSelect && node.getChildCount() == 1) {
                // Walks down while each node has exactly one child, expanding it and firing the
                // event; for A, B, C with C holding D and E, expanding A opens B and stops at C,
                // which stays collapsed.
                for (TreeNode _childNode = node.getChild(0); _childNode.getChildCount() == 1; _childNode = _childNode.getChild(0)) {
                    this.setItemExpanded(_childNode, true);
                    this.fireExpanded(_childNode);
                }
            }

        }
    }

    /**
     * Copies the selected nodes as text to the clipboard; an empty selection copies nothing.
     */
    final void logMapSize() {
        List<TreeNode> _selection = this.getSelectedNodesCopy();
        if (!_selection.isEmpty()) {
            String _indentation = "\t";
            StringBuilder _result = new StringBuilder();
            // Integer.MAX_VALUE is the seed, so the first pass ends with the smallest selected
            // level.
            int _indentLevel = 2147483647;
            Iterator minimal = _selection.iterator();

            TreeNode selection;
            // First pass: find the shallowest level in the selection.
            while (minimal.hasNext()) {
                selection = (TreeNode) minimal.next();
                _indentLevel = Math.min(_indentLevel, selection.getLevel());
            }

            minimal = _selection.iterator();

            // Second pass: one line per node, in selection order, indented by its depth below that
            // minimum; levels 3, 4 and 4 give 0, 1 and 1 tabs.
            while (minimal.hasNext()) {
                selection = (TreeNode) minimal.next();
                _result.append(StringUtils.repeat("\t", selection.getLevel() - _indentLevel));
                _result.append(this.nodeHandler.getText(selection, false));
                _result.append('\n');
            }

            GuiUtils.copyToClipboard(_result.toString(), this.tree.getDisplay());
        }
    }
}
