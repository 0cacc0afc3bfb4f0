/*
 * Dialog with a tree of pages on the left and the selected page's title and body on the right.
 * Subclasses add pages from createContent2 through addPage or addContentPage. Each page gets a
 * TreeItem that carries its PageNode under the key "card", plus an entry in pageItems from its
 * control to that item. The page to open first is held in pendingPage until the tree and title
 * label exist. On close, the selected item's text is written into the one-element array passed to
 * the constructor, where a later dialog can read it to reopen that page.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public abstract class PageTreeDialog extends ButtonDialog {
    /**
     * Maps each page control to its TreeItem. PageTreeRevealListener reads it to select the page
     * that holds a revealed control.
     */
    final Map pageItems = new HashMap();

    /**
     * One-element array shared with the caller. It is read as the title to reopen and written with
     * the selected title on close.
     */
    private final String[] selectedTitle;
    Tree pageTree;
    private ContentPanel pageHolder;
    private Label titleLabel;
    /**
     * Page picked while pages are added. It is shown and cleared once the widgets in createContent
     * exist.
     */
    private PageNode pendingPage;

    protected abstract void createContent2(Composite parent);

    protected PageTreeDialog(int style, String[] selectedTitleStore, ShellProvider parentShell) {
        super(style, parentShell);

        if (selectedTitleStore == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        if (parentShell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }

        // The store must have exactly one slot; an empty or longer array fails this check.
        Assertions.check(selectedTitleStore.length == 1);
        selectedTitle = selectedTitleStore;
    }

    @Override
    protected Control createContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        Composite panel = WidgetFactory.createPanel(parent);
        int style = SWT.SINGLE | SWT.BORDER;

        if (NodeTree.forceFullSelection) {
            style |= SWT.FULL_SELECTION;
        }

        pageTree = new Tree(panel, style);
        pageHolder = new ContentPanel(panel);

        // Subclass pages are created only after pageTree and pageHolder exist, because addPage
        // creates items in pageTree and bodies go into pageHolder.
        createContent2(pageHolder);
        ControlBounds.initSize(pageTree);

        pageTree.addListener(SWT.Selection, new PageTreeSelectionListener(this));
        titleLabel = WidgetFactory.createWrappedLabel("Page title", panel);
        titleLabel.setFont(QSwt.getResources().getBoldFont());
        pageHolder.addRevealer(new PageTreeRevealListener(this));

        // The pending page is shown only here because showPage needs titleLabel, which is created
        // after the subclass pages.
        if (pendingPage != null) {
            showPage(pendingPage);
            pendingPage = null;
        }

        // Three columns and three rows. The tree spans all rows of column 0; the title sits in row
        // 0 and the body in row 2 of column 2, with a fixed 6-unit row between them.
        TableGridLayout layout = TableGridLayout.create(panel);
        layout.addFixedColumn();
        layout.addFixedColumnSized();
        layout.addFillColumn();
        layout.addFixedRow();
        layout.addFixedRow(6);
        layout.addFillRow();
        layout.placeControl(pageTree, 0, 0, 3, 1);
        layout.placeControl(titleLabel, 0, 2);
        layout.placeControl(pageHolder, 2, 2);

        if (panel == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return panel;
    }

    protected final PageNode addContentPage(PageContent pageContent, PageNode parentNode, Composite parent) {
        if (pageContent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }

        // A fresh root MnemonicAssigner per page means each page's mnemonics are assigned apart
        // from the other pages.
        Control body = pageContent.createControl(parent);
        MnemonicAssigner assigner = MnemonicAssigner.createRoot();

        pageContent.configure(assigner);
        assigner.assignMnemonics();

        PageNode node = addPage(body, pageContent.getTitle(), parentNode);

        if (node == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return node;
    }

    @Override
    protected void focusFirstControl() {
        // Fails if pageHolder is not showing a page.
        Control control = (Control) Assertions.checkNotNull(pageHolder.getContent());
        GuiUtils.focusFirst(control);
    }

    @Override
    protected void close(int result) {
        // With no single selected item, the stored title keeps its previous value.
        TreeItem selectedItem = getSelectedItem();

        if (selectedItem != null) {
            String text = selectedItem.getText();
            selectedTitle[0] = text;
        }

        super.close(result);
    }

    void showPage(PageNode node) {
        PageNode page = node;
        Control body = page.control;

        // A page without a control is skipped, leaving the tree selection and title unchanged.
        if (body == null) {
            return;
        }

        // setSelection does not raise a Selection event, so this does not re-enter
        // PageTreeSelectionListener.
        pageTree.setSelection(node.treeItem);
        pageHolder.showControl(body);
        titleLabel.setText(node.getTitle());
    }

    final TreeItem getSelectedItem() {
        TreeItem[] itemSelection = pageTree.getSelection();
        // Returns null unless exactly one item is selected; because the tree uses SINGLE style,
        // that means nothing is selected.
        return itemSelection.length == 1 ? itemSelection[0] : null;
    }

    private PageNode createItem(Control body, String title, PageNode parentNode) {
        TreeItem freshItem;

        if (parentNode != null) {
            TreeItem parentItem = parentNode.treeItem;
            freshItem = new TreeItem(parentItem, 0);
            // A parent is expanded when it gets its first child, so that child is visible; later
            // children leave the expansion state alone.
            if (parentItem != null && parentItem.getItemCount() == 1) {
                parentItem.setExpanded(true);
            }
        } else {
            freshItem = new TreeItem(pageTree, 0);
        }

        freshItem.setText(title);

        PageNode node = new PageNode(body, title, freshItem);
        // The node stored on the item lets getPageOf find the page from a selection, and pageItems
        // serves the reverse lookup. A control added twice maps to its latest item.
        freshItem.setData("card", node);
        pageItems.put(node.control, freshItem);
        return node;
    }

    PageNode getPageOf(TreeItem item) {
        TreeItem treeItem = item;
        Object data = treeItem.getData("card");
        PageNode node = (PageNode) data;
        return node;
    }

    protected final PageNode addPage(Control body, String title, PageNode parentNode) {
        if (body == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (title == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        PageNode node = createItem(body, title, parentNode);

        // The first page added becomes the default, and any later page whose title equals the
        // remembered title replaces it. For remembered title "B" and pages A, B, C, pendingPage
        // goes A, then B, and stays B. With duplicate titles, the last match wins.
        if (pendingPage == null) {
            pendingPage = node;
        }

        if (selectedTitle[0] != null && Comparisons.equal((Object) selectedTitle[0], (Object) node.getTitle())) {
            pendingPage = node;
        }

        if (node == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return node;
    }
}
