/*
 * Search key for BinarySearch over items sorted by order. It compares an item's order with a fixed
 * line index and gives zero on a match.
 */
package nortania;

class LineIndexKey implements KeyComparator {

  final int lineIndex;
  final StyledTextAnnotations owner;

  LineIndexKey(StyledTextAnnotations owner, int index) {
    super();
    this.owner = owner;
    this.lineIndex = index;
  }

  public int keyOf(Ordered ordered) {
    return Comparisons.compareInts(ordered.getOrder(), lineIndex);
  }

  @Override
  public int compareKey(Object obj) {
    return keyOf((Ordered) obj);
  }
}
