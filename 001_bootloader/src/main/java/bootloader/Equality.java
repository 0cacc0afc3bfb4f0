/*
 * Null-tolerant equality: two nulls are equal, otherwise a.equals(b) decides.
 */
package bootloader;

public class Equality {
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
