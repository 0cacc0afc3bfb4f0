/*
 * Wraps a list of byte lines with a size and indexed access, used where the lines of one file are
 * compared.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The lines of a file as byte arrays.
 */
public final class ByteLineSequence {
    @NotNull
    private final List<ByteLine> lines;

    public ByteLineSequence(@NotNull List<ByteLine> lines) {
        this.lines = lines;
    }

    public int size() {
        return lines.size();
    }

    @NotNull
    public ByteLine get(int index) {
        return lines.get(index);
    }
}
