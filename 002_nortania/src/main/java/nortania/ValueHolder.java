/*
 * Mutable single-value box; when built with nullCheck, every stored value, including the initial
 * one, goes through Assertions.checkNotNull.
 */
package nortania;

/** Holds a single value, optionally checked to be non-null. */
public class ValueHolder {
    public ValueHolder() {
        this(null, false);
    }

    public ValueHolder(Object value, boolean nullCheck) {
        // Set before setValue, so the value passed to the constructor is checked too.
        this.nullChecked=nullCheck;
        setValue(value);
    }

    private final boolean nullChecked;
    private Object value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        if (nullChecked) Assertions.checkNotNull(value);
        this.value = value;
    }
}
