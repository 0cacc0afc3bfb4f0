/*
 * Untyped lookup that returns the raw Object stored under an attribute name.
 */
package nortania;

public interface Settings {
    public Object get(String attributeName);
}
