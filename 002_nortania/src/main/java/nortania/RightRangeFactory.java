/*
 * RangeProvider that takes its index range from the comparison's right-side indices.
 */
package nortania;

class RightRangeFactory extends RangeProvider
{
  public RightRangeFactory(AbstractComparison cmp)
  {
    super(cmp);
  }

  protected int[] rangeOf(AbstractComparison cmp)
  {
    return cmp.getRightIndices();
  }

}
