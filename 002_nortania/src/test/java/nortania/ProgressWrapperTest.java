/*
 * Tests how ProgressWrapper and ToggleFlag share a cancel state: a wrapper made with create lets
 * cancel on the token take effect, while a token used alone ignores cancel. A sub-range reports
 * its part of the whole and sees the same cancel state.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProgressWrapperTest {

    @Test
    void createMakesTheJobCancellable() throws CancelledException4 {
        final ToggleFlag token = ToggleFlag.create(false);
        final ProgressWrapper progress = ProgressWrapper.create(new SubProgressTest.Recorder(), token);
        // Passes without throwing while the token is not cancelled.
        progress.checkCancelled();
        assertFalse(progress.isCancelled());

        token.cancel();
        assertTrue(progress.isCancelled());
        assertThrows(CancelledException4.class, progress::checkCancelled);
    }

    @Test
    void aTokenThatWasNotMadeCancellableIgnoresCancel() throws CancelledException4 {
        final ToggleFlag token = ToggleFlag.create(false);
        token.cancel();
        assertFalse(token.isCancelled());
        // Does not throw, since cancel had no effect on this token.
        CancelledException4.checkCancelled(token);
    }

    @Test
    void subRangeSharesTheCancelStateAndReportsItsPart() {
        final ToggleFlag token = ToggleFlag.create(false);
        final SubProgressTest.Recorder recorder = new SubProgressTest.Recorder();
        final ProgressWrapper progress = ProgressWrapper.create(recorder, token);
        final ProgressWrapper part = progress.subRange(2, 4);
        part.progress(1, 2);
        // Half of the part lands at 2.5 on a scale of 4, that is 0.625 of the whole.
        assertEquals(2.5 / 4, recorder.last(), 1e-3);

        token.cancel();
        // Cancelling the token is seen through the sub-range too.
        assertThrows(CancelledException4.class, part::checkCancelled);
    }
}
