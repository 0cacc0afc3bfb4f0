/*
 * Action that calls expandAll on the NodeTree it was built with.
 */
package nortania;

class ExpandAction extends ActionBase {
    final NodeTree tree;

    ExpandAction(NodeTree r) {
        super();
        this.tree = r;
    }

    @Override
    protected void run() {
        this.tree.expandAll();
    }
}
