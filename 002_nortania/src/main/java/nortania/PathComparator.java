/*
 * Orders repository paths by their path strings; the parent-first instance compares a derived key
 * instead, so each folder is followed directly by its descendants.
 */
package nortania;

import java.util.Comparator;

public final class PathComparator implements Comparator<RepositoryPath> {
  public static final PathComparator PATH_ORDER = new PathComparator(false);
  public static final PathComparator PARENT_FIRST = new PathComparator(true);

  public static PathComparator parentFirst() {
    return PARENT_FIRST;
  }

  private final boolean parentFirst;

  private PathComparator(boolean parentFirst) {
    this.parentFirst = parentFirst;
  }

  public int compareOrder(final RepositoryPath o1, final RepositoryPath o2) {
    return Comparisons.compareNullsFirst(
        parentFirst ? sortKey(o1) : o1.getPath(),
        parentFirst ? sortKey(o2) : o2.getPath()
    );
  }

  /**
   * Slashes become spaces, which sort below other printable characters: "/a/b" gives " a b ",
   * which sorts before " a-b " from "/a-b", whereas the raw strings put "/a-b" first.
   */
  private static String sortKey(final RepositoryPath path) {
    return (path.getPath() + "/").replace('/', ' ');
  }

  @Override
  public int compare(RepositoryPath o1, RepositoryPath o2) {
    return compareOrder(o1, o2);
  }
}
