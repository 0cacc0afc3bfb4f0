package nortania;

/**
 * A size group of a {@link TableGridLayout}: rows or columns created with the same instance belong together.
 */
public final class Spacing {

    public Spacing() {
    }
}
