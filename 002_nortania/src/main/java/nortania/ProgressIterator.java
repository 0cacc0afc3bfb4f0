package nortania;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Iterates a collection and reports to the progress listener how many elements have been
 * taken so far: progress(0, n) at the start, progress(i, n) before handing out element i
 * and progress(n, n) once the last one has been handed out.
 */
public final class ProgressIterator<T> implements Iterator<T> {
    @NotNull
    private final Iterator<T> delegate;
    @NotNull
    private final ProgressListener3 progress;
    private final long size;
    private long index;

    public ProgressIterator(@NotNull Collection<T> items, @NotNull ProgressListener3 progress) {
        this.delegate = items.iterator();
        this.progress = progress;
        this.size = items.size();
        progress.progress(0, size);
    }

    @Override
    public boolean hasNext() {
        final boolean hasNext = delegate.hasNext();
        if (!hasNext) {
            progress.progress(size, size);
        }
        return hasNext;
    }

    @Override
    public T next() {
        final T next = delegate.next();
        progress.progress(index, size);
        index++;
        return next;
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
