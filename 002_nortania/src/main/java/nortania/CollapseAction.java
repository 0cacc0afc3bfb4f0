/*
 * Action that calls collapseAll on the NodeTree it was built with.
 */
package nortania;

class CollapseAction extends ActionBase {
    final NodeTree tree;

    CollapseAction(NodeTree r) {
        super();
        this.tree = r;
    }

    @Override
    protected void run() {
        this.tree.collapseAll();
    }
}
