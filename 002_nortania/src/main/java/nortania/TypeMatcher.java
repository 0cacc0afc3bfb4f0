/*
 * Predicate that decides whether a value fits a declared element or setting type.
 */
package nortania;

public interface TypeMatcher {
    boolean matches(Object value);
}
