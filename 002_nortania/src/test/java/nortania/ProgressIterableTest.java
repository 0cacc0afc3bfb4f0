/*
 * Tests that ProgressIterable and ProgressIterator report progress through a recorder from
 * SubProgressTest as elements are taken. Reported fractions run from 0 to 1 and never fall.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProgressIterableTest {

    @Test
    void forEachReportsEachElementAndTheEnd() {
        final SubProgressTest.Recorder progress = new SubProgressTest.Recorder();
        final List<String> seen = new ArrayList<>();
        // Progress is reported as the for-each loop takes elements, with no extra calls in the
        // loop body.
        for (String item : new ProgressIterable<>(List.of("a", "b", "c", "d"), progress)) {
            seen.add(item);
        }
        assertEquals(List.of("a", "b", "c", "d"), seen);
        assertEquals(0.0, progress.fractions.get(0), 1e-9);
        assertEquals(1.0, progress.last(), 1e-9);
        for (int i = 1; i < progress.fractions.size(); i++) {
            // Each recorded fraction is at least the one before it.
            assertTrue(progress.fractions.get(i) >= progress.fractions.get(i - 1));
        }
    }

    @Test
    void progressFollowsTheElementsTaken() {
        final SubProgressTest.Recorder progress = new SubProgressTest.Recorder();
        final Iterator<Integer> it = new ProgressIterator<>(List.of(1, 2, 3, 4), progress);
        it.next();
        it.next();
        // After three next() calls of four elements, the element just taken counts as not done
        // yet: 2 of 4 gives 0.5.
        it.next();
        // the third element is being handled: two of four are done
        assertEquals(0.5, progress.last(), 1e-9);
    }
}
