/*
 * Marker type for leaf entries that NodeLookup matches by name within containers.
 */
package nortania;

public interface NamedItem extends Named {
}
