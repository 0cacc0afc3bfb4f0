/*
 * Action that selects every item in the tree widget, then refreshes the NodeTree's own selection
 * from the widget.
 */
package nortania;

class SelectAllAction2 extends ActionBase {
    final NodeTree tree;

    SelectAllAction2(NodeTree r) {
        super();
        this.tree = r;
    }

    @Override
    protected void run() {
        this.tree.tree.selectAll();
        // SWT sends no selection event for a programmatic selectAll, so this call, the same one
        // the selection event handler makes, is made here directly.
        this.tree.updateSelectionFromTree();
    }
}
