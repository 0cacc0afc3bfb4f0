/*
 * Class with no members, used as the type of BuildInfo2's extra constructor parameter.
 */
package nortania;

class EmptyMarker {
}
