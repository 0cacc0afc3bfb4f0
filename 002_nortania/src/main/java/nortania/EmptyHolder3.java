/*
 * Declares an empty package-private class with no members or behaviour.
 */
package nortania;

class EmptyHolder3 {
}
