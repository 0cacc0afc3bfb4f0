/*
 * A fixed set of four outcomes for a file pair, each carrying a display label, a DiffState
 * category and a sort rank. It also has a factory that picks one outcome from which files exist.
 */
package nortania;

import com.miratra.sync.gui.Labeled;
import java.io.File;
import org.jetbrains.annotations.NotNull;

public final class ComparisonStatus implements Labeled, Comparable {
  /**
   * Sort ranks 1, 2, 0 and 4 order modified first, then onlyLeft, onlyRight and unchanged; only
   * unchanged falls in the EQUAL category.
   */
  public static final ComparisonStatus onlyLeft = new ComparisonStatus("Only Left", DiffState.MODIFIED, 1);
  public static final ComparisonStatus onlyRight = new ComparisonStatus("Only Right", DiffState.MODIFIED, 2);
  public static final ComparisonStatus modified = new ComparisonStatus("Modified", DiffState.MODIFIED, 0);
  public static final ComparisonStatus unchanged = new ComparisonStatus("Unchanged", DiffState.EQUAL, 4);
  private final int sortOrder;
  private final String label;
  private final DiffState category;

  /**
   * Existence is tested with isFile, so null or a directory counts as absent. With neither side
   * present the result is unchanged, and with one side present it is onlyLeft or onlyRight. The
   * comparator is consulted only when both are regular files, and a null answer from it raises
   * IllegalStateException.
   */
  @NotNull
  public static ComparisonStatus of(File leftFile, File rightFile, FileComparator2 comparator, ProgressListener3 progressListener) {
    if (leftFile == null || !leftFile.isFile()) {
      if (rightFile == null || !rightFile.isFile()) {
        return unchanged;
      } else {
        return onlyRight;
      }
    } else if (rightFile == null || !rightFile.isFile()) {
      return onlyLeft;
    } else {
      ComparisonStatus result = comparator.compareContent(leftFile, rightFile, progressListener);
      if (result == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
        return result;
      }
    }
  }

  private ComparisonStatus(String label, DiffState category, int sortOrder) {
    this.label = label;
    this.category = category;
    this.sortOrder = sortOrder;
  }

  public String getLabel() {
    return this.label;
  }

  /**
   * Orders by sortOrder rather than label; any non-ComparisonStatus argument fails the cast.
   */
  public int compareTo(Object o) {
    return Comparisons.compareInts(this.sortOrder, ((ComparisonStatus) o).sortOrder);
  }

  public String toString() {
    return this.label;
  }

  public DiffState getCategory() {
    return this.category;
  }
}
