/*
 * A RowNode built from a MirroredBlock that adds nothing of its own.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class TrackedLineData extends RowNode {

    public TrackedLineData(@NotNull final MirroredBlock line) {
        super(line);
    }

}
