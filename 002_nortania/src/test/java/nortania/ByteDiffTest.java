/*
 * Runs ByteDiff on two small UTF-8 files and prints each change as left range/right range,
 * followed by the line counts of both sides. Ranges are inclusive, so an empty range has its end
 * one below its start.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The byte-level line diff used for the change counts of a directory compare
 * (called as {@code ChangesBuilder} calls it).
 */
class ByteDiffTest {
    @TempDir
    File dir;

    private String diff(String left, String right) throws IOException, ComparisonException {
        File leftFile = new File(dir, "left.txt");
        File rightFile = new File(dir, "right.txt");
        Files.write(leftFile.toPath(), left.getBytes(StandardCharsets.UTF_8));
        Files.write(rightFile.toPath(), right.getBytes(StandardCharsets.UTF_8));
        try (RandomAccessFile l = new RandomAccessFile(leftFile, "r"); RandomAccessFile r = new RandomAccessFile(rightFile, "r")) {
            DiffResult result = ByteDiff.compute(new RandomAccessFileInput(l), new RandomAccessFileInput(r), ByteDiff.DEFAULT_OPTIONS, 16384, 0.4D, new TempFileStore(dir), null);
            StringBuilder text = new StringBuilder();
            for (Object o : result.getChanges()) {
                Diff d = (Diff) o;
                text.append(d.getLeftStart()).append('-').append(d.getLeftEnd()).append('/').append(d.getRightStart()).append('-').append(d.getRightEnd()).append(' ');
            }
            text.append(result.getLeftSequence().size()).append(':').append(result.getRightSequence().size());
            // dispose releases what the result holds, so the text is built before it.
            result.dispose();
            return text.toString();
        }
    }

    @Test
    void insertedRemovedAndChangedLines() throws Exception {
        // b becomes X (1-1/1-1), new is inserted before d (left 3-2 is empty), and e is removed
        // (right 5-4 is empty); both sides keep 6 lines.
        assertEquals("1-1/1-1 3-2/3-3 4-4/5-4 6:6", diff("a\nb\nc\nd\ne\nf\n", "a\nX\nc\nnew\nd\nf\n"));
    }

    @Test
    void lineEndingsCountAsContent() throws Exception {
        // same text, CR LF against LF: every line differs
        assertEquals("0-1/0-1 2:2", diff("a\r\nb\r\n", "a\nb\n"));
    }

    @Test
    void identicalFiles() throws Exception {
        // The last line has no line ending but still counts, giving 3 lines a side and no change.
        assertEquals("3:3", diff("x\ny\nz", "x\ny\nz"));
    }
}
