package nortania;

/**
 * Access to the line indices of one side of a comparison.
 */
abstract class RangeProvider {
    protected final int[] range;

    protected RangeProvider(AbstractComparison cmp) {
        this.range = rangeOf(cmp);
    }

    protected abstract int[] rangeOf(AbstractComparison cmp);
}
