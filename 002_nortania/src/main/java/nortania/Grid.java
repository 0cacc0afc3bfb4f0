package nortania;

/**
 * Two sequences whose elements can be matched pairwise by index.
 */
public interface Grid {
    int getLeftSize();

    int getRightSize();

    boolean matches(int index1, int index2) throws ComparisonException;
}
