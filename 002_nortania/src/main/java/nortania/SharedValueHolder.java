/*
 * One static slot shared by every caller in the process: setValue replaces it, getValue reads it,
 * and clear resets it to null.
 */
package nortania;

public final class SharedValueHolder {

    private static Object value;

    public static Object getValue() {
        return SharedValueHolder.value;
    }

    public static void setValue(Object value) {
        SharedValueHolder.value = value;
    }

    public static void clear() {
        SharedValueHolder.value = null;
    }

}
