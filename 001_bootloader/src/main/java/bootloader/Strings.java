/*
 * Small string helpers: quote wraps a value in double quotes and prints null unquoted; appendBytes
 * writes hex into the caller's builder and returns it.
 */
package bootloader;

public class Strings {
    public static String quote(String value) {
        return value == null ? "null" : "\"" + value + "\"";
    }

    public static String replace(String value, String target, String replacement) {
        return value.replace(target, replacement);
    }

    /**
     * Appends the bytes as two-digit hex values, separated by blanks.
     */
    public static StringBuilder appendBytes(byte[] bytes, StringBuilder builder) {
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) builder.append(' ');
            // Masking maps a negative byte to 0..255, so -1 prints as ff.
            builder.append(String.format("%02x", bytes[i] & 0xff));
        }
        return builder;
    }
}
