package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Progress of a part of a job: maps the part's own progress onto its range
 * [from, to] of the parent's scale 0..total.
 */
public final class SubProgress implements ProgressListener3 {
    /** Steps of the parent's scale per unit, so that small ranges still move smoothly. */
    private static final long STEPS = 1000;

    @NotNull
    private final ProgressListener3 parent;
    private final long from;
    private final long to;
    private final long total;

    /**
     * The part number {@code index} (0-based) of {@code count} equal parts.
     */
    @NotNull
    public static ProgressListener3 of(@NotNull ProgressListener3 parent, long index, long count) {
        return new SubProgress(parent, index, index + 1, count);
    }

    /**
     * The range [from, to] of the parent's scale 0..total.
     */
    @NotNull
    public static ProgressListener3 of(@NotNull ProgressListener3 parent, long from, long to, long total) {
        return new SubProgress(parent, from, to, total);
    }

    /**
     * The range [fromPercent, toPercent] of the parent.
     */
    @NotNull
    public static ProgressListener3 ofPercent(@NotNull ProgressListener3 parent, long fromPercent, long toPercent) {
        return new SubProgress(parent, fromPercent, toPercent, 100);
    }

    private SubProgress(@NotNull ProgressListener3 parent, long from, long to, long total) {
        this.parent = parent;
        this.from = from;
        this.to = to;
        this.total = total;
    }

    @Override
    public void progress(long current, long max) {
        double fraction = max > 0 ? (double) current / max : 0.0;
        fraction = Math.max(0.0, Math.min(1.0, fraction));
        parent.progress(Math.round((from + (to - from) * fraction) * STEPS), total * STEPS);
    }

    @Override
    public void print(String text) {
        parent.print(text);
    }
}
