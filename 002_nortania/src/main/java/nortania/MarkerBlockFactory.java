package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Turns runs of equally marked lines into result blocks (see {@link MarkerAligner}).
 */
public interface MarkerBlockFactory {
    boolean isEqualMarker(@NotNull String marker);

    DiffBlock createResult(int leftStart, int leftEnd, int rightStart, int rightEnd, @NotNull String marker);
}
