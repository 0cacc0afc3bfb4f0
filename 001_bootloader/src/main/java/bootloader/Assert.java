/*
 * Failed checks throw IllegalStateException: check and notNull both go through fail, and notNull
 * returns its argument unchanged.
 */
package bootloader;

public class Assert {
    public static void check(boolean condition) {
        if (!condition) fail("Assertion failed");
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static Object notNull(Object value) {
        if (value == null) fail("Unexpected null value");
        return value;
    }
}
