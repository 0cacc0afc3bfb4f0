/*
 * Adapts ContainerNode to ChildSource: casts the untyped object and returns its child node list.
 */
package nortania;

import java.util.List;

public class NodeChildren implements ChildSource {
    @Override // nortania.ChildSource
    public List childrenOf(Object obj) {
        return getChildren((ContainerNode) obj);
    }

    public List getChildren(ContainerNode container) {
        return container.getChildren();
    }
}
