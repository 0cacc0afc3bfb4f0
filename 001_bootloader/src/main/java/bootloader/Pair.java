/*
 * Holds two untyped values in final fields; callers cast first() and second() back, as with the
 * main class name and jar list of the boot settings.
 */
package bootloader;

/**
 * Two values held together.
 */
public final class Pair {
    private final Object first;
    private final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object first() {
        return first;
    }

    public Object second() {
        return second;
    }
}
