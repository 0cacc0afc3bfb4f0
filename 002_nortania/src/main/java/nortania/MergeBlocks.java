/*
 * Background task that computes change blocks for a three-way merge and reports them to a
 * MergeResultHandler. It records the three document timestamps and runs a ComparisonTask through
 * QSwt.runSync to snapshot the left and base documents, each against the right one. It then builds
 * diff blocks per side, combines blocks that touch runs of resolved entries, refines them with a
 * SimilarityTest and builds per-block maps. Results go out in two stages, blocksMatched then
 * blocksMerged, and a cancelled token stops the work through CancellationChecker.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class MergeBlocks implements TaskSource {

    final MergeModel model;
    final DiffListener options;

    private final MergeResultHandler resultListener;
    private final Comparer strategyFactory;
    private final TextNormalizer diffSettings;

    /**
     * Timestamps captured at the start of mergeBlocks, which isUnchanged compares against.
     * rightRevision holds the base document's stamp and ancestorRevision holds the right
     * document's stamp.
     */
    private long leftRevision;
    private long ancestorRevision;
    private long rightRevision;

    public MergeBlocks(@NotNull MergeModel model, @NotNull DiffListener options, @NotNull MergeResultHandler resultListener, @NotNull Comparer strategyFactory, @NotNull TextNormalizer diffSettings) {
        this.model = model;
        this.options = options;
        this.resultListener = resultListener;
        this.strategyFactory = strategyFactory;
        this.diffSettings = diffSettings;
    }

    @Override
    public String getName() {
        return "Merge-Blocks";
    }

    @Override
    public void execute(@NotNull CancelToken token) {
        // A ComparisonException ends the run quietly, and anything already sent to the result
        // handler stays sent.
        try {
            mergeBlocks(token);
        } catch (ComparisonException ignored) {
        }
    }

    boolean isUnchanged() {
        final long leftTimestamp = model.getLeftDocument().getTimestamp();
        final long baseTimestamp = model.getBaseDocument().getTimestamp();
        final long rightTimestamp = model.getRightDocument().getTimestamp();
        return leftTimestamp == leftRevision && baseTimestamp == rightRevision && rightTimestamp == ancestorRevision;
    }

    private void mergeBlocks(CancelToken token) throws ComparisonException {
        // The stamps must be taken before the task runs, because the task's isUnchanged check
        // compares the documents against them.
        leftRevision = model.getLeftDocument().getTimestamp();
        rightRevision = model.getBaseDocument().getTimestamp();
        final SyncLineList rightDocument = model.getRightDocument();
        ancestorRevision = rightDocument.getTimestamp();

        final ComparisonTask task = new ComparisonTask(this, rightDocument);
        QSwt.runSync(task);

        // Null sequences mean the task returned early because a stamp changed or the text was
        // already available, so nothing is reported.
        if (task.leftSequence == null || task.rightSequence == null) {
            return;
        }

        // These sets collect the combined blocks that collectBlocks makes for each side, and
        // BlockRefiner receives them.
        final HashSet leftSet = new HashSet();
        final HashSet rightSet = new HashSet();

        final CancellationChecker checker = new CancellationChecker(this, token);
        final List leftBlocks = collectBlocks(task.leftSequence, leftSet, checker, task.ancestorLines);
        final List rightBlocks = collectBlocks(task.rightSequence, rightSet, checker, task.ancestorLines);

        resultListener.blocksMatched(leftBlocks, rightBlocks, this);

        final SimilarityTest similarity = strategyFactory.createSettings();
        final List leftRefined = BlockRefiner.refine(task.leftSequence, leftBlocks, leftSet, similarity, checker);
        final List rightRefined = BlockRefiner.refine(task.rightSequence, rightBlocks, rightSet, similarity, checker);

        final Map leftMap = CompareBlockBuilder.buildBlockMap(leftRefined, task.leftSequence, strategyFactory, checker);
        final Map rightMap = CompareBlockBuilder.buildBlockMap(rightRefined, task.rightSequence, strategyFactory, checker);
        resultListener.blocksMerged(leftRefined, rightRefined, leftMap, rightMap, this);
    }

    /**
     * Pairs the given document as the left side with the right document as the right side, using
     * line ids as codes and line texts as texts.
     */
    LineSequence toSequence(@NotNull SyncLineList lines) {
        final SyncLineList rightDocument = model.getRightDocument();

        final int[] leftIds = lines.getLineIds();
        final int[] rightIds = rightDocument.getLineIds();
        return new LineSequence(leftIds, rightIds, lines.getLineTexts(), rightDocument.getLineTexts());
    }

    // Blocks reaching into a run of resolved entries are combined into a single block, which is also added to the set.
    private List collectBlocks(@NotNull LineSequence sequence, @NotNull Set set, @NotNull Checkpoint checkpoint, @NotNull List conflictEntries) throws ComparisonException {
        final List blocks = new BlockBuilder(sequence, diffSettings, checkpoint).getBlocks();
        if (blocks.isEmpty()) {
            return blocks;
        }

        int blockIndex = 0;
        int entryIndex = 0;
        final List result = new ArrayList();

        for(;;) {
            int lastResolved = -1;

            // lastResolved ends as the first resolved index found, or as the last scanned index if
            // none is resolved, or as -1 if no entries remain. conflictEntries must hold at least
            // getRightCount items.
            for (; entryIndex < sequence.getRightCount(); entryIndex ++) {
                lastResolved = entryIndex;
                if (((ConflictEntry)conflictEntries.get(entryIndex)).isResolved()) {
                    break;
                }
            }

            while (blockIndex < blocks.size() && (lastResolved == -1 || ((DiffBlock)blocks.get(blockIndex)).getEnd2() < lastResolved)) {
                result.add(blocks.get(blockIndex ++));
            }

            if (lastResolved == -1 || blockIndex == blocks.size()) {
                break;
            }

            int runEnd = lastResolved;
            while (entryIndex < sequence.getRightCount() && ((ConflictEntry)conflictEntries.get(entryIndex)).isResolved()) {
                runEnd = entryIndex ++;
            }

            final int startBlock = blockIndex;
            final DiffBlock first = (DiffBlock)blocks.get(startBlock);
            final int start1 = first.getStart1();
            final int start2 = first.getStart2();

            while (blockIndex < blocks.size() && ((DiffBlock)blocks.get(blockIndex)).getStart2() <= runEnd) {
                blockIndex ++;
            }

            // If no block starts inside the run, the block at startBlock still becomes a combined
            // block on its own.
            final int lastBlock = blockIndex > startBlock ? blockIndex - 1 : blockIndex;
            final DiffBlock last = (DiffBlock)blocks.get(lastBlock);
            final int end1 = last.getEnd1();
            final int end2 = last.getEnd2();

            final DiffBlock merged = new DiffBlock(start1, end1, start2, end2, false);
            result.add(merged);
            set.add(merged);
            blockIndex = lastBlock + 1;
        }

        return result;
    }

    static List toLines(SyncLineList lines) {
        final List result = new ArrayList();
        for (int i = 0; i < lines.getSize(); i ++) {
            result.add(Assertions.checkNotNull(lines.getLineItem(i)));
        }
        return result;
    }
}
