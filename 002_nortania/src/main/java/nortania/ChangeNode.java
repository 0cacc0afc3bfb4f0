/*
 * A node that adds itself to a NodeList when constructed and finds its neighbours through that
 * list. It carries a Scrollable whose text serves as its toString; once detach drops the list,
 * getPrevious and getNext return null.
 */
package nortania;

public abstract class ChangeNode {
    private NodeList list;
    private final Scrollable color;

    protected ChangeNode(NodeList list, Scrollable color) {
        if (list == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (color == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.list = list;
        this.color = color;
        // Registration runs in the base constructor, before any subclass fields are set;
        // NodeList.addNode asserts the node is not already present.
        this.list.addNode(this);
    }

    @Override
    public final String toString() {
        String text = this.color.toString();
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return text;
    }

    public final NodeList getList() {
        return this.list;
    }

    public final void detach() {
        this.list = null;
    }

    public final Scrollable getColor() {
        Scrollable color = this.color;
        if (color == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return color;
    }

    public final ChangeNode getPrevious() {
        return this.list == null ? null : this.list.previousOf(this);
    }

    public final ChangeNode getNext() {
        return this.list == null ? null : this.list.nextOf(this);
    }
}
