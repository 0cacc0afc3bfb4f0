/*
 * Computes the line-level diff blocks for a pair of inputs. buildBlocks prepares the inputs into a
 * comparison and a line mapping, runs DiffEngine over their combined view, and lets BlockSlider
 * move blocks next to changed lines. Unless both whitespace and case are ignored, it then adds
 * pairwise differences for the lines between blocks. getBlocks runs the same steps and copies each
 * Diff into a non-symmetric DiffBlock.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BlockBuilder {
    private static final LeveledLog logger = Logging.getLogger("sc.compare.sequence");

    @NotNull
    private final DiffInput sequences;

    @NotNull
    private final TextNormalizer comparator;

    @NotNull
    private final Checkpoint monitor;

    /**
     * Only the private constructor can set this to false; the public one always passes true.
     */
    private final boolean useLimit;

    private BlockBuilder(@NotNull DiffInput sequences, @NotNull TextNormalizer comparator, @NotNull Checkpoint monitor, boolean useLimit) {
        this.sequences = sequences;
        this.comparator = comparator;
        this.monitor = monitor;
        this.useLimit = useLimit;
    }

    public BlockBuilder(@NotNull DiffInput sequences, @NotNull TextNormalizer comparator, @NotNull Checkpoint monitor) {
        this(sequences, comparator, monitor, true);
    }

    @NotNull
    public List getBlocks() throws ComparisonException {
        List blocks = toBlocks(this.buildBlocks());
        return blocks;
    }

    @NotNull
    public List buildBlocks() throws ComparisonException {
        logger.debug("Starting building blocks");
        // The pair holds the comparison first and the line mapping second, and the casts below
        // depend on that order.
        Pair prepared = this.sequences.prepare(this.monitor);
        AbstractComparison comparison = (AbstractComparison) prepared.getFirst();
        LineMapping mapping = (LineMapping) prepared.getSecond();
        MappedComparison mapped = new MappedComparison(comparison, mapping, new FirstItemVisibility(true), this.monitor);
        DiffEngine engine;
        // Example: 1000 + 1000 lines gives 2000^0.4, about 20, so the floor of 256 applies; the
        // power only passes 256 beyond 1,048,576 combined lines.
        if (this.useLimit) {
            // the limit grows with the combined input size, but is at least 256
            int limit = Math.max(256, (int) Math.pow((double) (comparison.getLeftSize() + comparison.getRightSize()), 0.4));
            engine = new DiffEngine(mapped, mapped, limit);
        } else {
            engine = new DiffEngine(mapped, mapped);
        }

        List blocks = engine.compute();
        logger.debug("Blocks built");
        BlockSlider slider = new BlockSlider(comparison);
        // The slider is primed with the unslid blocks before slideBlocks asks it to move any of
        // them.
        slider.initialize(blocks);
        List slid = BlockUtils.slideBlocks(blocks, this.sequences, slider, this.comparator);
        List refined;
        if (this.comparator.isIgnoreWhitespace() && this.comparator.isIgnoreCase()) {
            refined = slid;
        } else {
            refined = BlockUtils.addUnmatched(slid, this.sequences, this.comparator);
        }

        logger.debug("Blocks refined");
        return refined;
    }

    @NotNull
    private static List toBlocks(List diffs) {
        List blocks = new ArrayList();
        Iterator iterator = diffs.iterator();

        while (iterator.hasNext()) {
            Diff diff = (Diff) iterator.next();
            int start1 = diff.getStart1();
            int end1 = diff.getEnd1();
            int start2 = diff.getStart2();
            int end2 = diff.getEnd2();
            blocks.add(new DiffBlock(start1, end1, start2, end2, false));
        }

        return blocks;
    }
}
