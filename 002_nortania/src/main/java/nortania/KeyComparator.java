/*
 * Rates a list element against a fixed target; negative means the element sorts before it.
 */
package nortania;

public interface KeyComparator {
  int compareKey(Object key);
}
