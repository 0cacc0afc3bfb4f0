package nortania;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Result of a {@link ByteDiff}: the differing line ranges ({@link Diff}) and the lines of both files.
 */
public final class DiffResult {
    private List changes;
    private ByteLineSequence leftSequence;
    private ByteLineSequence rightSequence;

    public DiffResult(@NotNull List changes, @NotNull ByteLineSequence leftSequence, @NotNull ByteLineSequence rightSequence) {
        this.changes = changes;
        this.leftSequence = leftSequence;
        this.rightSequence = rightSequence;
    }

    @NotNull
    public List getChanges() {
        return changes;
    }

    public ByteLineSequence getLeftSequence() {
        return leftSequence;
    }

    public ByteLineSequence getRightSequence() {
        return rightSequence;
    }

    // releases the lines held in memory
    public void dispose() {
        changes = Collections.emptyList();
        leftSequence = null;
        rightSequence = null;
    }
}
