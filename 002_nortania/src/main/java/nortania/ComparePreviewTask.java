/*
 * Runs a compare preview as a task. execute asks the DocumentProvider for a presenter and reads
 * both sides' lines. It stops when the viewer already shows them, and otherwise builds a
 * ChangeSetData through buildChangeSetData. Each reported outcome reaches the
 * ChangesPreviewController through a small Runnable passed to QSwt.runSync, and each such Runnable
 * returns early once the listener is disposed. Cancellation travels as a VerificationException
 * raised by CancellationCheck, and progress is set to the current path at the start and reset to
 * null on every exit.
 */
package nortania;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import com.miratra.sync.gui.QSwt;

public final class ComparePreviewTask
implements TaskSource {
    private static final LeveledLog LOG = Logging.getLogger("sc.comparePreview.packet");

    /**
     * Builds the diff only when both images exist and their dirty flags agree. Otherwise the
     * result has an empty block list and null renderings; for example, left dirty and right not
     * gives no blocks. Both input lists are trimmed in place and then handed to ChangeSetData, and
     * the combined dirty flag is true if either side is dirty.
     */
    public static ChangeSetData buildChangeSetData(Object context, List<String> leftImage, boolean leftDirty, SelectionGranularity leftSide, List<String> rightImage, boolean rightDirty, SelectionGranularity rightSide, SyncOptions settings, String title, Checkpoint checkpoint) throws ComparisonException {
        if (leftSide == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (rightSide == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        }
        List blocks;
        Map renderings;
        if (leftImage != null && rightImage != null && leftDirty == rightDirty) {
            normalizeLines(leftImage);
            normalizeLines(rightImage);
            // One id map serves both sides, so the two id arrays are numbered against the same
            // table.
            RefCountedIdMap ids = new RefCountedIdMap();
            int[] leftFileId = toLineIds(leftImage, ids);
            int[] rightFileId = toLineIds(rightImage, ids);
            String[] leftLineArray = leftImage.toArray(new String[leftImage.size()]);
            String[] rightLineArray = rightImage.toArray(new String[rightImage.size()]);
            TextDiffSource diffSource = new TextDiffSource(leftFileId, rightFileId, leftLineArray, rightLineArray);
            TextNormalizer normalizer = new TextNormalizer(settings.isScrollSync(), settings.isScrollSync(), settings.isIgnoreCase());
            // Raw blocks come first, then refinement with the mode's comparer settings, then the
            // per-block rendering map; each of the three steps receives the checkpoint.
            List diffInfo = new BlockBuilder(diffSource, normalizer, checkpoint).getBlocks();
            Comparer comparer = settings.getMode().getTokenizer(settings.isIgnoreWhitespace());
            SimilarityTest similarityTest = comparer.createSettings();
            blocks = BlockRefiner.refine(diffSource, diffInfo, new HashSet<>(), similarityTest, checkpoint);
            renderings = CompareBlockBuilder.buildBlockMap(blocks, diffSource, comparer, checkpoint);
        } else {
            blocks = Collections.emptyList();
            renderings = null;
        }
        boolean dirty = leftDirty || rightDirty;
        return new ChangeSetData(context, leftImage, rightImage, blocks, renderings, leftSide, rightSide, title, title, dirty);
    }

    /**
     * Handed back unchanged with every listener call.
     */
    final Object context;
    final DocumentProvider source;
    final ChangesPreviewController listener;
    private final SyncOptions settings;
    private final ProgressListener progress;
    /**
     * Built into the ChangeNavigationMode that goes with a ready result.
     */
    final ValueFactory resultType;
    private final boolean swapped;

    public ComparePreviewTask(Object context, DocumentProvider source, ChangesPreviewController listener, SyncOptions settings, ProgressListener progress, ValueFactory resultType, boolean swapped) {
        if (resultType == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        this.context = context;
        this.source = source;
        this.listener = listener;
        this.settings = settings;
        this.progress = progress;
        this.resultType = resultType;
        this.swapped = swapped;
    }

    @Override
    public String getName() {
        return "Compare-Preview";
    }

    @Override
    public void execute(CancelToken queue) {
        if (queue == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Progress shows the presenter path during the run; the finally block resets it to null
        // whatever the outcome.
        this.progress.onProgress(this.source.getPresenter());
        try {
            this.runComparison(queue);
        }
        catch (VerificationException cancelledException) {
            QSwt.runSync(new NotifyCancelledTask(this));
        }
        catch (Throwable e) {
            LOG.error("", e);
            QSwt.runSync(new NotifyErrorTask(this, e));
        }
        finally {
            this.progress.onProgress(null);
        }
    }

    /**
     * Performs the work in the following steps: <ol>
     *  <li>load the lines of both sides,
     *  <li>stop if the viewer already shows the same content,
     *  <li>normalize the lines and perform the diff calculations,
     *  <li>hand the result to the UI thread.</ol>
     */
    private void runComparison(CancelToken queue) throws ComparisonException {
        if (queue == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        ComparisonResult source;
        try {
            source = this.source.createPresenter(this.swapped, queue);
        }
        catch (CancelledException4 providerException) {
            return;
        }
        // Without a presenter there is nothing to compare, and the listener is told to show an
        // empty preview.
        if (source == null) {
            QSwt.runSync(new NotifyNoResultTask(this));
            return;
        }
        FileCompareSide leftSource = source.getLeftPart();
        FileCompareSide rightSource = source.getRightPart();
        // A side whose file is unavailable yields null lines, which later skips the diff in
        // buildChangeSetData.
        List<String> leftLines = leftSource.isFileAvailable() ? leftSource.getDetails() : null;
        List<String> rightLines = rightSource.isFileAvailable() ? rightSource.getDetails() : null;
        SelectionGranularity leftSide = source.getLeftSide();
        SelectionGranularity rightSide = source.getRightSide();
        boolean[] unchanged = new boolean[1];
        QSwt.runSync(new CheckResultUnchangedTask(this, leftSide, rightSide, leftLines, rightLines, unchanged));
        // An unchanged preview needs no rebuild.
        if (unchanged[0]) {
            return;
        }
        RepositoryPath path = this.source.getPresenter();
        // The content-loaded flags act as the dirty flags, and the path name serves as title.
        ChangeSetData data = ComparePreviewTask.buildChangeSetData(this.context, leftLines, leftSource.isContentLoaded(), leftSide, rightLines, rightSource.isContentLoaded(), rightSide, this.settings, path.getName(), new CancellationCheck(this, queue));
        QSwt.runSync(new NotifyResultReadyTask(this, data));
    }

    /**
     * Trims trailing newlines from each element in place, so the caller's list itself changes.
     */
    private static void normalizeLines(List<String> lines) {
        for (int i = 0; i < lines.size(); ++i) {
            String trimmed = TextLines.trimTrailingNewlines(lines.get(i));
            lines.set(i, trimmed);
        }
    }

    /**
     * Maps each line to an id from the shared map, index for index.
     */
    private static int[] toLineIds(List<String> lines, RefCountedIdMap ids) {
        int[] result = new int[lines.size()];
        for (int i = 0; i < lines.size(); ++i) {
            result[i] = ids.acquireId(lines.get(i));
        }
        return result;
    }
}
