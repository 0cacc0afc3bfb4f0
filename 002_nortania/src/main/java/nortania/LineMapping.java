/*
 * Supplies left and right line arrays and maps indices into them.
 */
package nortania;

public interface LineMapping {
    String[] getLeftLines();

    String[] getRightLines();

    int mapLeft(int mappedIndex);

    int mapRight(int mappedIndex);
}
