package nortania;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * A collection to go through with for-each while the progress listener shows how far the
 * loop has come (see {@link ProgressIterator}).
 */
public final class ProgressIterable<T> implements Iterable<T> {
    @NotNull
    private final Collection<T> items;
    @NotNull
    private final ProgressListener3 progress;

    public ProgressIterable(@NotNull Collection<T> items, @NotNull ProgressListener3 progress) {
        this.items = items;
        this.progress = progress;
    }

    @NotNull
    @Override
    public Iterator<T> iterator() {
        return new ProgressIterator<>(items, progress);
    }
}
