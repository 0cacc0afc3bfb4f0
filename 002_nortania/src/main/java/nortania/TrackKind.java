package nortania;

/**
 * How a row or column of a {@link TableGridLayout} takes space: at its preferred size, taking the remaining
 * space, or growing only for controls spanning it.
 */
enum TrackKind {
    FIXED, FILL, GLUE
}
