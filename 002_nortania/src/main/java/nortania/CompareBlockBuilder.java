/*
 * Computes diff blocks for two line lists in two stages and reports each stage to a
 * ComparisonListener2. compute records both sides' timestamps, gets a TextDiffSource snapshot from
 * CompareDataProvider through QSwt.callSync, then builds the blocks and publishes them at once.
 * Only if neither timestamp has moved does it refine the blocks, compare every symmetric line pair
 * with the Comparer and publish the refined blocks with that line map. A CancellationCheck2 built
 * from the cancel token is the checkpoint for every stage.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Builds diff block structures and intra line mappings for a two-way comparison.
 * <p>
 * The task collects line-level change details, refines the blocks and
 * publishes the results back to the {@link ComparisonListener2}.
 **/
public final class CompareBlockBuilder implements TaskSource {

    /**
     * Compares each line pair of the symmetric blocks and maps the left line
     * number to the comparison result.
     */
    public static Map buildBlockMap(List blocks, DiffInput input, Comparer comparer, Checkpoint checkpoint) throws ComparisonException {
        Map lineIndex = new HashMap();

        for (int blockIndex = 0; blockIndex < blocks.size(); ++blockIndex) {
            DiffBlock block = (DiffBlock) blocks.get(blockIndex);
            // Only symmetric blocks are compared line by line; other blocks get no entry, so
            // lookups for their lines return null.
            if (!block.isSymmetric()) {
                continue;
            }

            int s1 = block.getStart1();
            int s2 = block.getStart2();
            int length1 = block.getEnd1() - block.getStart1() + 1;
            int length2 = block.getEnd2() - block.getStart2() + 1;
            // Symmetric blocks must span the same number of lines on both sides, since each left
            // line is paired with the right line at the same offset.
            Assertions.check(length1 == length2);

            for (int offset = 0; offset < length1; ++offset) {
                int leftLine = s1 + offset;
                int rightLine = s2 + offset;

                String leftText = input.getLeftLine(leftLine);
                String rightText = input.getRightLine(rightLine);

                List result = comparer.compare(leftText, rightText, checkpoint);
                // Keyed by the left line number, so callers look results up by left-side line.
                lineIndex.put(leftLine, result);
            }
        }

        return lineIndex;
    }
    private final ComparisonListener2 source;
    final DiffSession2 sides;
    private final TextNormalizer options;
    private final Comparer matcher;
    /**
     * Timestamps of the left and right line lists captured at the start of compute, compared by
     * isStale.
     */
    private long lastStamp1;
    private long lastStamp2;

    /**
     * Creates a builder that compares the provided old/new views using the shared diff session.
     */
    public CompareBlockBuilder(ComparisonListener2 source,
                               DiffSession2 settings, TextNormalizer options,
                               Comparer matcher) {
        if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (settings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        if (options == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }

        if (matcher == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }

        this.source = source;
        this.sides = settings;
        this.options = options;
        this.matcher = matcher;
    }

    @Override
    public String getName() {
        return "Compare-Block-Builder";
    }

    @Override
    public void execute(CancelToken cancelToken) {
        if (cancelToken == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        try {
            // A ComparisonException ends the run quietly; whatever was published before it stays
            // as it is.
            this.compute(cancelToken);
        } catch (ComparisonException ignored) {
        }

    }

    /**
     * True when both line lists still carry the timestamps recorded by the last compute, that is,
     * when neither side has changed since.
     */
    boolean isStale() {
        long leftStamp = this.sides.getLeftLines().getTimestamp();
        long rightStamp = this.sides.getRightLines().getTimestamp();
        return leftStamp == this.lastStamp1 && rightStamp == this.lastStamp2;
    }

    public void compute(CancelToken cancelToken) throws ComparisonException {
        if (cancelToken == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.lastStamp1 = this.sides.getLeftLines().getTimestamp();
        this.lastStamp2 = this.sides.getRightLines().getTimestamp();
        TextDiffSource source = (TextDiffSource) QSwt.callSync(new CompareDataProvider(this));
        // The provider returns null when a side changed or the session is modified; in that case
        // nothing is published.
        if (source == null) {
            return;
        }

        CancellationCheck2 checkpoint = new CancellationCheck2(this, cancelToken);
        BlockBuilder blockBuilder = new BlockBuilder(source, this.options, checkpoint);
        List blocks = blockBuilder.getBlocks();
        this.source.publish(blocks, this);
        // Skips refinement if either side changed after the first publish, since the refined
        // result would describe the old text.
        if (!this.isStale()) {
            return;
        }
        SimilarityTest settings = this.matcher.createSettings();
        List refined = BlockRefiner.refine(source, blocks, new HashSet(), settings, checkpoint);
        Map lineMap = buildBlockMap(refined, source, this.matcher, checkpoint);
        this.source.publish(refined, lineMap, this);
    }
}
