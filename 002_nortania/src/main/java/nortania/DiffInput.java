/*
 * Input lines for both sides, their counts, and prepare, which yields a comparison and a line
 * mapping.
 */
package nortania;

public interface DiffInput extends LineProvider {
    Pair prepare(Checkpoint monitor);

    int getLeftCount();

    int getRightCount();
}
