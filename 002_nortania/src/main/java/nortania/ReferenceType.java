/*
 * Marker subtype of TypeMatcher; the cloners treat its instances as Storable-valued types.
 */
package nortania;

public interface ReferenceType extends TypeMatcher {}
