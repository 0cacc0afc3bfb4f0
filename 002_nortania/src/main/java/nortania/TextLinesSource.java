/*
 * Anything that can supply its content as TextLines.
 */
package nortania;

public interface TextLinesSource {
    TextLines getLines();
}
