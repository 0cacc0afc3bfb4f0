/*
 * Orders comparison items by location using PathComparator.parentFirst. The raw compare casts both
 * arguments, so anything that is not a ComparisonItem throws ClassCastException.
 */
package nortania;

import java.util.Comparator;

public class LocationComparator implements Comparator {
   private final PathComparator comparator;

   public LocationComparator() {
      this.comparator = PathComparator.parentFirst();
   }

   public int compareItems(ComparisonItem comparisonItem1, ComparisonItem comparisonItem2) {
      RepositoryPath location1 = comparisonItem1.getLocation();
      RepositoryPath location2 = comparisonItem2.getLocation();
      return this.comparator.compareOrder(location1, location2);
   }

   @Override
   public int compare(Object o1, Object o2) {
      return this.compareItems((ComparisonItem)o1, (ComparisonItem)o2);
   }
}
