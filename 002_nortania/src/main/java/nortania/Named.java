/*
 * Anything that reports a name, which NodeLookup compares to select entries.
 */
package nortania;

public interface Named {
    String getName();
}
