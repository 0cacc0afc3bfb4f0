/*
 * Gives the lines of the left and right inputs by index.
 */
package nortania;

public interface LineProvider {
    String getLeftLine(int index);

    String getRightLine(int index);
}
