/*
 * Marker interface with no methods; EMPTY is a shared stateless key.
 */
package nortania;

public interface RequestKey {
	RequestKey EMPTY = new EmptyRequestKey();
}
