/*
 * Tree node model that wraps plain objects in ValueTreeNode and hands both child lookup and
 * ordering to one ChildSorter. childrenOf unwraps a node and returns the sorter's children of its
 * user object. compareValue compares a node's object with a bare value using the same comparator.
 * Nodes passed in must be ValueTreeNode instances, such as those from wrap, or the casts throw
 * ClassCastException.
 */
package nortania;

import java.util.List;

/**
 * Tree model which takes the sorted children of its nodes
 * from a tree structure abstraction.
 */
public final class TreeModelAdapter implements TreeNodeModel
{
  /**
   * Tree structure abstraction.
   */
  private final ChildSorter childSource;

  public TreeModelAdapter(final ChildSorter childSource)
  {
    if (childSource == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    this.childSource = childSource;
  }

  public List childrenOf(final TreeNode paint)
  {
    if (paint == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    final Object node = ((ValueTreeNode)paint).getUserObject();
    // Order and list identity are whatever the ChildSorter returns; a null result is rejected
    // rather than passed to the caller.
    final List children = childSource.sortedChildren(node);
    if (children == null)
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return children;
  }

  public TreeNode wrap(final Object userObject)
  {
    if (userObject == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    final ValueTreeNode paint = new ValueTreeNode(userObject);
    if (paint == null)
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return paint;
  }

  public boolean setValue(final TreeNode node, final Object value)
  {
    if (node == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (value == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    final ValueTreeNode treePaint = (ValueTreeNode)node;
    final Object oldValue = treePaint.getUserObject();
    // The check uses identity, not equals: an equal but distinct object still replaces the stored
    // one and returns true. A true result tells the caller the node changed.
    if (oldValue == value)
      return false;

    treePaint.setUserObject(value);
    return true;
  }

  public int compareValue(final TreeNode node, final Object value)
  {
    if (node == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (value == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    final ValueTreeNode aPaint = (ValueTreeNode)node;
    final Object valueA = aPaint.getUserObject();
    // The sign follows the sorter's compare with the node's object first, so a negative result
    // means the node sorts before value.
    return childSource.compare(valueA, value);
  }

}
