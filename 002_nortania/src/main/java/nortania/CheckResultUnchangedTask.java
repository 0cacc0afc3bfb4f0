/*
 * Compares freshly loaded lines and sides with what the viewer shows and writes the answer into
 * unchanged[0]. ComparePreviewTask reads that one-element array after QSwt.runSync and skips
 * rebuilding an identical preview. A disposed listener or different sides leave the slot at its
 * default false.
 */
package nortania;

import java.util.List;

class CheckResultUnchangedTask
implements Runnable {
    final SelectionGranularity leftSide;
    final SelectionGranularity rightSide;
    final List<String> leftLines;
    final List<String> rightLines;
    final boolean[] unchanged;
    final ComparePreviewTask owner;

    CheckResultUnchangedTask(ComparePreviewTask comparePreviewTask, SelectionGranularity leftSide, SelectionGranularity rightSide, List<String> leftLines, List<String> rightLines, boolean[] unchanged) {
        this.owner = comparePreviewTask;
        this.leftSide = leftSide;
        this.rightSide = rightSide;
        this.leftLines = leftLines;
        this.rightLines = rightLines;
        this.unchanged = unchanged;
    }

    @Override
    public void run() {
        if (this.owner.listener.isDisposed()) {
            return;
        }
        SyncContext viewer = this.owner.listener.getViewer();
        SelectionGranularity oldLeftSide = viewer.getLeftSide();
        SelectionGranularity oldRightSide = viewer.getRightSide();
        if (this.leftSide != oldLeftSide || this.rightSide != oldRightSide) {
            return;
        }
        TextLines oldLeftLines = viewer.getLeftLines().getLines();
        TextLines oldRightLines = viewer.getRightLines().getLines();
        // When any side is missing, only identity counts; for example, new and old left both null
        // and new and old right both null gives true.
        if (this.leftLines == null || this.rightLines == null || oldLeftLines == null || oldRightLines == null) {
            this.unchanged[0] = this.leftLines == oldLeftLines && this.rightLines == oldRightLines;
            return;
        }
        // Otherwise both sides must match in content, after each new list is wrapped with
        // TextLines.ofList.
        this.unchanged[0] = TextLines.sameContent(oldLeftLines, TextLines.ofList(this.leftLines)) && TextLines.sameContent(oldRightLines, TextLines.ofList(this.rightLines));
    }
}
