/*
 * Holds the two panels of a side-by-side comparison, along with their line lists and one
 * LineBuffer per side, and loads text into them. load gives every line a TrackedLineData that
 * points at a single SAME MirroredBlock for its side, with the two blocks peered;
 * DiffTask.applyDiff later replaces those values. The filtered flags record which sides received a
 * list, and DiffTask reads them to decide whether a comparison runs. A CountListener, if set,
 * receives the block counts from applyDiff.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DiffSession2
{
    private final ComparePanelBase leftSide;
    private final ComparePanelBase rightSide;
    private final SyncLineList leftLines;
    private final SyncLineList rightLines;
    private final LineBuffer leftBuffer;
    private final LineBuffer rightBuffer;
    /**
     * True when the last load got a non-null list for this side.
     */
    private boolean leftFiltered;
    private boolean rightFiltered;
    private CountListener listener;

    public LineBuffer getLeftBuffer() {
        return leftBuffer;
    }

    public LineBuffer getRightBuffer() {
        return rightBuffer;
    }

    public DiffSession2(ComparePanelBase leftPanel, ComparePanelBase rightPanel) {
        leftSide = leftPanel;
        rightSide = rightPanel;
        leftLines = new SyncLineList(leftPanel);
        rightLines = new SyncLineList(rightPanel);
        leftBuffer = new LineBuffer();
        rightBuffer = new LineBuffer();
        // Starts with a peered pair of SAME blocks, as load does, before any text is applied.
        MirroredBlock initialLeftBlock = new MirroredBlock(leftBuffer, LineStatus.SAME);
        new MirroredBlock(rightBuffer, LineStatus.SAME).setPeer(initialLeftBlock);
        // Both appliers share one id map; each one first applies its panel's current line data and
        // then listens for later line changes.
        RefCountedIdMap idMap = new RefCountedIdMap();

        LineDataApplier leftApplier = new LineDataApplier(idMap, leftPanel);
        leftApplier.applyLineData(leftPanel);
        leftPanel.addLineListener(leftApplier);

        LineDataApplier rightApplier = new LineDataApplier(idMap, rightPanel);
        rightApplier.applyLineData(rightPanel);
        rightPanel.addLineListener(rightApplier);
    }

    /**
     * Returns true once either panel's text widget has been disposed.
     */
    public boolean isModified() {
        return leftSide.getTextWidget().isDisposed() ||
                rightSide.getTextWidget().isDisposed();
    }

    public boolean isLeftFiltered() {
        return leftFiltered;
    }

    public boolean isRightFiltered() {
        return rightFiltered;
    }

    /**
     * Counts are dropped when no listener is set.
     */
    public void notifyCounts(int added, int deleted, int changed) {
        if (listener != null) {
            listener.onCounts(added, deleted, changed);
        }
    }

    public void setListener(CountListener listener2) {
        listener = listener2;
    }

    public void load(List leftLinesList, List rightLinesList, LineDecorator lineDecorator)
    {
        leftFiltered = (leftLinesList != null);
        rightFiltered = (rightLinesList != null);
        // The buffers are cleared first; then each side gets a new SAME block, and the two blocks
        // are peered.
        leftBuffer.clear();
        rightBuffer.clear();
        MirroredBlock leftBlock = new MirroredBlock(leftBuffer, LineStatus.SAME);
        MirroredBlock rightBlock = new MirroredBlock(rightBuffer, LineStatus.SAME);
        rightBlock.setPeer(leftBlock);

        applyToSide(leftBlock, leftSide, leftLinesList, null);
        // Only the right side gets the decorator.
        applyToSide(rightBlock, rightSide, rightLinesList, lineDecorator);
    }

    public SyncLineList getLeftLines() {
        return leftLines;
    }

    public SyncLineList getRightLines() {
        return rightLines;
    }

    private static void applyToSide(MirroredBlock mirroredBlock, ComparePanelBase comparePanelBase,
                                    List lines2, LineDecorator lineDecorator)
    {
        // A null or empty list still shows one empty line carrying tracked data, but the panel
        // counts as loaded only for an empty, non-null list.
        if ((lines2 == null) || (lines2.size() == 0)) {
            comparePanelBase.setLines(Collections.singletonList(""), Collections.singletonList(new TrackedLineData(mirroredBlock)), null);
            comparePanelBase.setLoaded((lines2 != null));
            return;
        }
        comparePanelBase.setLoaded(true);
        List linesList = new ArrayList(lines2.size());
        List trackedLineDataList = new ArrayList(lines2.size());
        Iterator iterator = lines2.iterator();
        while (iterator.hasNext()) {
            String lineStr = (String) iterator.next();
            // Only one trailing \n is stripped, so "a\r\n" keeps its \r.
            if (lineStr.endsWith("\n"))
                lineStr = lineStr.substring(0, lineStr.length() - 1);
            linesList.add(lineStr);
            // Every line starts out pointing at the side's single SAME block.
            trackedLineDataList.add(new TrackedLineData(mirroredBlock));
        }
        comparePanelBase.setLines(linesList, trackedLineDataList, lineDecorator);
    }
}
