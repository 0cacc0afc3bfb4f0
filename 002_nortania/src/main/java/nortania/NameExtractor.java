/*
 * Maps an object to the name that the comparators, filters and columns in this package work with.
 */
package nortania;

public interface NameExtractor
{
  String nameOf(Object obj);
}
