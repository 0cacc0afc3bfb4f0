/*
 * Tests SubProgress, which maps a child's current/total progress into a slice of a parent
 * ProgressListener3 and forwards print messages to it. The Recorder parent stores each fraction it
 * receives. The cases cover equal parts, a range out of a total or percent, clamping of an overrun
 * and a zero total, and nested parts.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SubProgressTest {

    /** Records the fractions reported to it. */
    static final class Recorder implements ProgressListener3 {
        final List<Double> fractions = new ArrayList<>();
        final List<String> messages = new ArrayList<>();

        @Override
        public void progress(long current, long total) {
            // A zero total is recorded as 0.0 instead of the NaN the division would give.
            fractions.add(total == 0 ? 0.0 : (double) current / total);
        }

        @Override
        public void print(String text) {
            messages.add(text);
        }

        double last() {
            return fractions.get(fractions.size() - 1);
        }
    }

    @Test
    void partOfEqualPartsCoversItsShare() {
        final Recorder parent = new Recorder();
        // Part 1 of 3 covers one third to two thirds, so 0/10 maps to 1/3, 5/10 to 1.5/3 and 10/10
        // to 2/3.
        final ProgressListener3 second = SubProgress.of(parent, 1, 3);
        second.progress(0, 10);
        assertEquals(1.0 / 3, parent.last(), 1e-3);
        second.progress(5, 10);
        assertEquals(1.5 / 3, parent.last(), 1e-3);
        second.progress(10, 10);
        assertEquals(2.0 / 3, parent.last(), 1e-3);
    }

    @Test
    void rangeOfTotalAndPercent() {
        final Recorder parent = new Recorder();
        // Range 30 to 60 of 100 at half done gives 0.30 + 0.5 × 0.30 = 0.45.
        SubProgress.of(parent, 30, 60, 100).progress(1, 2);
        assertEquals(0.45, parent.last(), 1e-3);
        // 90 to 100 percent, fully done, ends at 1.0.
        SubProgress.ofPercent(parent, 90, 100).progress(1, 1);
        assertEquals(1.0, parent.last(), 1e-3);
    }

    @Test
    void progressNeverLeavesTheRange() {
        final Recorder parent = new Recorder();
        final ProgressListener3 part = SubProgress.of(parent, 20, 40, 100);
        // 15 of 10 is clamped to the slice end, 0.4, and 0 of 0 reports the slice start, 0.2.
        part.progress(15, 10);
        assertEquals(0.4, parent.last(), 1e-3);
        part.progress(0, 0);
        assertEquals(0.2, parent.last(), 1e-3);
    }

    @Test
    void nestedPartsAndMessagesReachTheParent() {
        final Recorder parent = new Recorder();
        // Half 1 of 2 inside half 1 of 2: fully done inside reaches the end of the outer slice,
        // which is 1.0 for the parent.
        final ProgressListener3 inner = SubProgress.of(SubProgress.of(parent, 1, 2), 1, 2);
        inner.progress(1, 1);
        assertEquals(1.0, parent.last(), 1e-3);
        inner.print("copying");
        assertEquals(List.of("copying"), parent.messages);
    }
}
