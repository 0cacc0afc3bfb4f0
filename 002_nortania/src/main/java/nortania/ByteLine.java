/*
 * Holds one line's bytes with a hash computed once from their content, so that equal lines can be
 * grouped as map keys.
 */
package nortania;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * One line of a file as bytes, including its line separator.
 */
public final class ByteLine {
    @NotNull
    private final byte[] data;
    private final int hash;

    public ByteLine(@NotNull byte[] data) {
        this.data = data;
        this.hash = Arrays.hashCode(data);
    }

    @NotNull
    public byte[] getData() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        // The stored hashes are compared first, to reject most unequal lines without a
        // byte-by-byte check.
        return obj instanceof ByteLine && ((ByteLine) obj).hash == hash && Arrays.equals(((ByteLine) obj).data, data);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
