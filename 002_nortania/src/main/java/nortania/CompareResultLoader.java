/*
 * Loads the text of two compare sides in the background and returns a handler that pushes the
 * result into the session's panel. The constructor seeds both line lists from what the panel
 * already shows, so create rereads only a side whose file differs from the session's current one.
 * The handler then commits the files, labels and lines to the session and reruns its context
 * actions.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class CompareResultLoader implements SortableFactory {

  CompareFile leftSide;
  CompareFile rightSide;
  List leftEntries;
  List rightEntries;
  final CompareSession owner;

  public CompareResultLoader(CompareSession owner, CompareFile leftSide, CompareFile rightSide) {
    this.owner = owner;
    this.leftSide = leftSide;
    this.rightSide = rightSide;
    leftEntries = toList(owner.panel.getLeftLines().getLines());
    rightEntries = toList(owner.panel.getRightLines().getLines());
  }

  @Override
  public ResultHandler2 create(@NotNull ProgressListener3 progress, @NotNull CancelToken cancel) {
    // Progress is split in two: slot 0 of 2 for the left read, slot 1 of 2 for the right.
    final ProgressListener3 leftProgress = SubProgress.of(progress, 0L, 2L);
    final ProgressListener3 rightProgress = SubProgress.of(progress, 1L, 2L);

    // This is a reference comparison, so a side that is still the session's current file keeps the
    // lines copied from the panel.
    if (leftSide != owner.leftFile) {
      if (leftSide.exists()) {
        try {
          leftEntries = leftSide.read(leftProgress);
        } catch (IOException e) {
          // On a read failure the side falls back to the session's current file, and leftEntries
          // keeps the panel's lines; the error is shown to the user.
          leftSide = owner.getLeftFile();
          IoErrors.showIoError(e, owner.owner);
        }
      } else {
        // A side whose file does not exist is shown as empty.
        leftEntries = Collections.emptyList();
      }
    }
    final String leftName = (leftSide.getFile() != null) ? leftSide.getFile().getName() : null;

    if (rightSide != owner.rightFile) {
      if (rightSide.exists()) {
        try {
          rightEntries = rightSide.read(rightProgress);
        } catch (IOException e) {
          rightSide = owner.getRightFile();
          IoErrors.showIoError(e, owner.owner);
        }
      } else {
        rightEntries = Collections.emptyList();
      }
    }
    final String rightName = (rightSide.getFile() != null) ? rightSide.getFile().getName() : null;

    return new ResultHandler2() {
      @Override
      public void onResult(@NotNull ShellProvider shellProvider) {
        owner.leftFile = leftSide;
        owner.rightFile = rightSide;
        owner.updateLabel(owner.leftLabel, leftSide);
        owner.updateLabel(owner.rightLabel, rightSide);
        owner.panel.update(leftEntries, rightEntries, SelectionGranularity.CHARACTERS, SelectionGranularity.CHARACTERS, ChangeNavigationMode.TO_FIRST_CHANGE, true, leftName, rightName, null);
        owner.actionContext.runAll();
      }
    };
  }

  private List toList(TextLines lines) {
    final int size = lines.size();
    final List list = new ArrayList(size);
    for (int i = 0; i < size; ++i) {
      list.add(lines.getLine(i));
    }
    return list;
  }
}
