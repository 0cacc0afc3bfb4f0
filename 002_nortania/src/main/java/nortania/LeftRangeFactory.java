/*
 * RangeProvider that takes its index range from the comparison's left-side indices.
 */
package nortania;

class LeftRangeFactory extends RangeProvider
{
  public LeftRangeFactory(AbstractComparison cmp)
  {
    super(cmp);
  }

  protected int[] rangeOf(AbstractComparison cmp)
  {
    return cmp.getLeftIndices();
  }
}
