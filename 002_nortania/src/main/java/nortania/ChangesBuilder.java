/*
 * Counts how much two versions of a file differ and stores the result on a FileComparison.
 * buildChanges covers four cases. If only one side is a regular file, that file's line count
 * becomes one of the three counts. If both exist, a line diff is computed and each changed block
 * is tallied. If neither exists, nothing is stored. When text inspection is requested and the only
 * difference lies in the bytes from each line's first CR or LF onward, a flag is stored instead of
 * counts.
 */
package nortania;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;
import org.jetbrains.annotations.NotNull;

final class ChangesBuilder {
  private static final LeveledLog logger = Logging.getLogger("nortania.directory.changesBuilder");
  /**
   * The comparison whose two files are read and whose setChanges receives the result; each builder
   * serves exactly one comparison.
   */
  @NotNull
  private final FileComparison comparison;

  public ChangesBuilder(@NotNull FileComparison comparison) {
    if (comparison == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.comparison = comparison;
    }
  }

  /**
   * An IOException from reading or diffing propagates before setChanges is reached, so the
   * comparison keeps what it held.
   */
  public void buildChanges(boolean inspectText) throws IOException {
    File leftFile = this.comparison.getLeftFile();
    File rightFile = this.comparison.getRightFile();
    if (!leftFile.isFile()) {
      // Neither side exists: setChanges is not called, so earlier counts remain.
      if (!rightFile.isFile()) {
        return;
      }

      // Only the right file exists, so its full line count fills the first slot; a 12-line right
      // file gives (12, 0, 0).
      ChangeCounts changes = new ChangeCounts(readChangesFile(rightFile).size(), 0, 0);
      this.comparison.setChanges(changes, false);
    } else if (!rightFile.isFile()) {
      // Only the left file exists, so its line count fills the second slot instead.
      ChangeCounts changes = new ChangeCounts(0, readChangesFile(leftFile).size(), 0);
      this.comparison.setChanges(changes, false);
    } else {
      ChangeCounts changesObject;
      boolean changesTruncated;
      List changes;
      try {
        // Both files are opened read-only and closed after the diff result has been disposed.
        try (
          RandomAccessFile rightSequence = new RandomAccessFile(rightFile, "r");
          RandomAccessFile leftSequence = new RandomAccessFile(leftFile, "r");) {
          logger.debug("Starting building changes between " + leftFile + " " + rightFile);
          // Computes a line diff over both files, using temporary storage under the cache
          // directory.
          DiffResult compare = ByteDiff.compute(new RandomAccessFileInput(leftSequence), new RandomAccessFileInput(rightSequence), ByteDiff.DEFAULT_OPTIONS, 16384, 0.4D, new TempFileStore(TempDirectory.getCacheDir()), null);

          // The changes and the line sequences must be read before dispose, because
          // isTextIdentical inspects this same result.
          try {
            changes = compare.getChanges();
            changesTruncated = inspectText && isTextIdentical(compare);
          } finally {
            compare.dispose();
          }

          logger.debug("Finished building changes");
        }
      } catch (ComparisonException e) {
        return;
      }

      // When the flag is set, null replaces the counts.
      if (!changesTruncated) {
        int deleted = 0;
        int inserted = 0;
        int modified = 0;
        Iterator it = changes.iterator();

        while (it.hasNext()) {
          Diff change = (Diff) it.next();
          // Ends are inclusive, so end = start - 1 is an empty range: left 3..5 gives 3, right
          // 4..3 gives 0.
          int leftLength = change.getLeftEnd() - change.getLeftStart() + 1;
          int rightLength = change.getRightEnd() - change.getRightStart() + 1;
          // An empty left range adds the right length to deleted, and an empty right range adds
          // the left length to inserted. A block on both sides adds its longer side once to
          // modified: 3 left lines against 1 right line adds 3.
          if (leftLength == 0) {
            deleted += rightLength;
          } else if (rightLength == 0) {
            inserted += leftLength;
          } else {
            modified += Math.max(leftLength, rightLength);
          }
        }

        changesObject = new ChangeCounts(deleted, inserted, modified);
      } else {
        changesObject = null;
      }

      this.comparison.setChanges(changesObject, changesTruncated);
    }
  }

  /**
   * Reads the whole file as lines through a FileReader, so the platform default charset applies;
   * the caller uses only the count.
   */
  private static List readChangesFile(File changesFile) throws IOException {
    try (Reader reader = new FileReader(changesFile)) {
      return (new LineCollector()).readLines(reader, new NeverCancelled());
    }
  }

  /**
   * True only when the diff has exactly one change, both sides have equal line counts, and each
   * line pair matches on every byte before its first CR or LF. Bytes from the first line break
   * onward are ignored, so "abc\r\n" and "abc\n" count as equal.
   */
  private static boolean isTextIdentical(DiffResult resultByteSeq) throws IOException {
    if (resultByteSeq.getChanges().size() != 1) {
      return false;
    } else {
      ByteLineSequence leftSeq = resultByteSeq.getLeftSequence();
      ByteLineSequence rightSeq = resultByteSeq.getRightSequence();
      if (leftSeq.size() != rightSeq.size()) {
        return false;
      } else {
        for (int i = 0; i < leftSeq.size(); ++i) {
          ByteLine leftElement = leftSeq.get(i);
          ByteLine rightElement = rightSeq.get(i);
          byte[] leftData = leftElement.getData();
          byte[] rightData = rightElement.getData();
          int leftDataLineEndPos = findLastLineIndex(leftData);
          int rightDataLineEndPos = findLastLineIndex(rightData);
          if (leftDataLineEndPos != rightDataLineEndPos) {
            return false;
          }

          for (int j = 0; j <= leftDataLineEndPos; ++j) {
            if (leftData[j] != rightData[j]) {
              return false;
            }
          }
        }

        return true;
      }
    }
  }

  /**
   * Returns the index just before the first CR (13) or LF (10), or the last index if there is
   * none. "ab\r\n" gives 1, "abc" gives 2, and a line that starts with "\n" gives -1, so the
   * caller's byte loop then runs zero times.
   */
  private static int findLastLineIndex(byte[] data) {
    for (int i = 0; i < data.length; ++i) {
      if (data[i] == 13 || data[i] == 10) {
        return i - 1;
      }
    }

    return data.length - 1;
  }
}
