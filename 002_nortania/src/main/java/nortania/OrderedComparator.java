/*
 * Stateless singleton comparator that sorts Ordered objects by ascending order value. It casts its
 * raw arguments, so elements that are not Ordered throw ClassCastException.
 */
package nortania;

import java.util.Comparator;

public class OrderedComparator implements Comparator {

  public static final OrderedComparator INSTANCE = new OrderedComparator();

  private OrderedComparator() {
  }

  public int compareOrder(Ordered left, Ordered right) {
    return Comparisons.compareInts(left.getOrder(), right.getOrder());
  }

  @Override
  public int compare(Object obj1, Object obj2) {
    return compareOrder((Ordered)obj1, (Ordered)obj2);
  }
}
