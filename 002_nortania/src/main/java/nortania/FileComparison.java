/*
 * Represents one file inside a folder comparison. compare resolves the left and right files
 * against the parent, then records status, content types, timestamps and a size-based complexity.
 * Change counts arrive later through setChanges. The instance lock guards every field: compare
 * reads the files without holding it, then publishes all results in one synchronized block that
 * also clears earlier change counts.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import org.jetbrains.annotations.NotNull;

public final class FileComparison extends ComparisonItem implements NamedItem {
  private ComparisonStatus comparisonStatus;
  private ContentType leftContentType;
  private Long leftLastModified;
  private ContentType rightContentType;
  private Long rightLastModified;
  private ChangeCounts changes;
  /**
   * As stored by setChanges; ChangesBuilder sets it true together with null changes.
   */
  private boolean changesTruncated;
  private long complexity;

  /**
   * False when either timestamp is null, which means a side is not a regular file; equal times
   * make both isLeftNewer and isRightNewer false.
   */
  public static boolean isLeftNewer(FileComparison file) {
    return file.leftLastModified != null && file.rightLastModified != null && file.leftLastModified > file.rightLastModified;
  }

  public static boolean isRightNewer(FileComparison file) {
    return file.leftLastModified != null && file.rightLastModified != null && file.leftLastModified < file.rightLastModified;
  }

  public FileComparison(FolderComparison parent, RepositoryPath fileSpec, String name) {
    super(parent, fileSpec, name);
  }

  @NotNull
  public File getLeftFile() {
    // Joins the parent's left directory with this item's name; the file need not exist.
    File result = new File(this.getParent().getLeftFile(), this.getFileSpec().getName());
    if (result == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return result;
    }
  }

  @NotNull
  public File getRightFile() {
    File result = new File(this.getParent().getRightFile(), this.getFileSpec().getName());
    if (result == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return result;
    }
  }

  public RepositoryPath getFileSpec() {
    return this.getLocation();
  }

  public synchronized ComparisonStatus getComparisonStatus() {
    return this.comparisonStatus;
  }

  public synchronized boolean isChangesTruncated() {
    return this.changesTruncated;
  }

  /**
   * Combines both sides through ContentType.merge: BINARY if either side is binary, else TEXT.
   */
  public synchronized ContentType getContentType() {
    return ContentType.merge(this.leftContentType, this.rightContentType);
  }

  public synchronized Long getLeftLastModified() {
    return this.leftLastModified;
  }

  public synchronized Long getRightLastModified() {
    return this.rightLastModified;
  }

  public synchronized ChangeCounts getChanges() {
    return this.changes;
  }

  public synchronized long getComplexity() {
    return this.complexity;
  }

  public synchronized void markModified() {
    this.comparisonStatus = ComparisonStatus.modified;
  }

  public synchronized void clearChanges() {
    this.changes = null;
  }

  /**
   * Status and content types come from the comparator, and a missing side gets a null timestamp
   * and zero length. Complexity is the geometric mean of the two lengths: 100 and 10,000 bytes
   * give 10 × 100 = 1,000. It is 0 whenever either side is absent or empty.
   */
  public void compare(ProgressListener3 progressListener, FileComparator2 comparator) throws IOException {
    File leftFile = this.getLeftFile();
    File rightFile = this.getRightFile();
    ComparisonStatus status = ComparisonStatus.of(leftFile, rightFile, comparator, progressListener);
    ContentType leftContentType = comparator.readContentType(leftFile);
    ContentType rightContentType = comparator.readContentType(rightFile);
    Long leftLastModified = leftFile.isFile() ? new Long(leftFile.lastModified()) : null;
    Long rightLastModified = rightFile.isFile() ? new Long(rightFile.lastModified()) : null;
    long leftLength = leftFile.isFile() ? leftFile.length() : 0L;
    long rightLength = rightFile.isFile() ? rightFile.length() : 0L;
    // All fields change together under the lock, so a reader never mixes results from two runs.
    // Changes are reset because they described the previous contents.
    synchronized (this) {
      this.comparisonStatus = status;
      this.leftContentType = leftContentType;
      this.leftLastModified = leftLastModified;
      this.rightContentType = rightContentType;
      this.rightLastModified = rightLastModified;
      this.changes = null;
      this.complexity = (long) (Math.sqrt((double) leftLength) * Math.sqrt((double) rightLength));
    }
  }

  public synchronized void setChanges(ChangeCounts changes, boolean changesTruncated) {
    this.changes = changes;
    this.changesTruncated = changesTruncated;
  }

  /**
   * Asks the parent folder, if there is one, to recompute its state upward.
   */
  public synchronized void invalidateParentCache() {
    FolderComparison parent = this.getParent();
    if (parent != null) {
      parent.updateStateUpward();
    }

  }
}
