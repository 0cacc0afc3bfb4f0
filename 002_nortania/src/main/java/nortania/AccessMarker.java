package nortania;

/**
 * Parameter type of the package-visible constructor of ValueSetFactory.
 */
class AccessMarker {
}
