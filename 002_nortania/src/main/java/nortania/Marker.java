/*
 * Empty package-private class with no fields or methods.
 */
package nortania;

class Marker {
}
