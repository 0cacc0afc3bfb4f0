package nortania;

/**
 * Marker type that only distinguishes constructor signatures.
 */
class PlaceholderTag
{
}
