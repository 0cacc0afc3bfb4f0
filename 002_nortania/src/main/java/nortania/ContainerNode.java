/*
 * Tree node that exposes named child nodes and named leaf items as untyped lists.
 */
package nortania;

import java.util.List;

public interface ContainerNode extends Named {
    List getChildren();

    List getItems();
}
