/*
 * Declares an empty package-private class with no members or behavior.
 */
package nortania;

class EmptyHolder2 {}
