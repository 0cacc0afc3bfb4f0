package nortania;

import org.jetbrains.annotations.NotNull;

public final class TrackedLineData extends RowNode {

    public TrackedLineData(@NotNull final DiffEntry line) {
        super(line);
    }

}
