/*
 * Tags a ListBackedSet as a ValueSet, so Multimap can tell a collection of values from a single
 * stored value.
 */
package nortania;

final class ArrayValueSet extends ListBackedSet implements ValueSet {
}
