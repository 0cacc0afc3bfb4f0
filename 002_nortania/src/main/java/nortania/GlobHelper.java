/*
 * Declares an empty package-private class with no fields or methods.
 */
package nortania;

class GlobHelper {
}
