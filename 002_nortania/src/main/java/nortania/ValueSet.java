/*
 * Marker interface that lets Multimap tell its value collections apart from single stored values.
 */
package nortania;

import java.util.Set;

interface ValueSet extends Set {
}
