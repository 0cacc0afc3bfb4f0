/*
 * Node handler and decoration provider for a NodeTree, passing the content work to a NodeDecorator
 * owner. Painting is done by an ItemDecorationPainter created with this handler as its provider;
 * the handler fills both roles so that the painter can query it. Text and renderers are built with
 * a new NodeContext of tree and node, which is passed to the owner's describe or getRenderer.
 * getText runs describe into a RichTextBuilder to get plain text. Items are never editable,
 * decorations are not right-aligned, and the painter is disposed together with the tree.
 */
package nortania;

import com.miratra.sync.gui.DecorationProvider;
import com.miratra.sync.gui.ItemDecorationPainter;
import com.miratra.sync.gui.StateSource;
import com.miratra.sync.gui.RichTextBuilder;
import com.miratra.sync.gui.RichTextSink;
import com.miratra.sync.gui.TileRenderer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;

public final class TreeSelectionHandler implements DecorationProvider, NodeHandler {
    /**
     * Created once per handler, installed only when the owner supplies a painter config, and
     * disposed in treeDisposed.
     */
    private final ItemDecorationPainter painter;
    private final NodeTree treeModel;
    private final NodeDecorator treeModelOwner;

    public TreeSelectionHandler(NodeTree treeModel, NodeDecorator hastree) {
        if (treeModel == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (hastree == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            this.treeModel = treeModel;
            this.treeModelOwner = hastree;
            this.painter = new ItemDecorationPainter(this);
            StateSource config = hastree.getPainterConfig();
            // A null config leaves the painter uninstalled, yet measureItem and paintItem still
            // call it.
            if (config != null) {
                this.painter.install(treeModel, config);
            }
        }
    }

    @Override
    public void itemCreated(TreeNode node, TreeItem item) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (item == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        }
    }

    @Override
    public void measureItem(TreeNode node, Event event) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            // Sizing is left entirely to the painter, which receives the event and the node.
            this.painter.sizeItem(event, node);
        }
    }

    @Override
    public void eraseItem(TreeNode node, Event event) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            // Clears bit 0x10 in event.detail and leaves all other bits as they were.
            event.detail &= ~0x10;
        }
    }

    @Override
    public void paintItem(TreeNode node, Event event) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            // Paint events go to the painter with the node, in the same way as sizing.
            this.painter.paintItem(event, node);
        }
    }

    @Override
    public void treeDisposed(NodeTree container) {
        if (container == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            // The only place the painter is disposed; the handler should not paint after this.
            this.painter.dispose();
        }
    }

    /**
     * The renderer comes from the owner for this node, through createRenderer.
     */
    public TileRenderer getRenderer(TreeNode node) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            return this.createRenderer(this.treeModelOwner, node);
        }
    }

    public void describe(TreeNode node, boolean selected, RichTextSink sink) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (sink == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"2"}));
        } else {
            // A new context is made on each call, so nothing is cached between nodes.
            NodeContext context = new NodeContext(this.treeModel, node);
            this.treeModelOwner.describe(node, context, sink);
        }
    }

    @Override
    public String getText(TreeNode node, boolean selected) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            RichTextBuilder builder = new RichTextBuilder();
            // The node is described into a builder and its plain text is returned; a null text
            // throws IllegalStateException.
            this.describe(node, selected, builder);
            String text = builder.getText();
            if (text == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null"));
            } else {
                return text;
            }
        }
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    private TileRenderer createRenderer(NodeDecorator hastree, TreeNode node) {
        if (hastree == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"1"}));
        } else {
            // The owner builds the renderer from the node and a new context pairing this tree with
            // that node.
            return hastree.getRenderer(node, new NodeContext(this.treeModel, node));
        }
    }

    /**
     * Object bridge for the painter interface; the argument must be a TreeNode or a
     * ClassCastException follows.
     */
    @Override
    public TileRenderer getDecoration(Object node) {
        return this.getRenderer((TreeNode) node);
    }

    @Override
    public boolean isRightAligned() {
        return false;
    }

    /**
     * Object bridge as well; the node is cast to TreeNode and the work goes to describe.
     */
    @Override
    public void buildRichText(Object node, boolean selected, RichTextSink sink) {
        this.describe((TreeNode) node, selected, sink);
    }
}
