/*
 * Syntax node for one side of a merge that keeps a settable link to the DiffNode it belongs under.
 */
package nortania;

public final class MergeNode extends SyntaxComponentBase {

    private DiffNode parent;

    public MergeNode(SyntaxComponent component, final DiffStatus status) {
        super(component, status);
    }

    public DiffNode getParent() {
        return parent;
    }

    public void setParent(DiffNode _parent) {
        parent = _parent;
    }
}
