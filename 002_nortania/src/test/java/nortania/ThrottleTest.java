/*
 * Tests a throttle whose scheduled tasks run while the SWT event loop is pumped by hand here.
 * Requests made before a run collapse into the latest one, while a request made after a run runs
 * again.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import com.miratra.sync.gui.QSwt;

class ThrottleTest {

    static Display display() {
        // The display is created only when QSwt.getResources() returns null, and later tests on
        // this thread reuse it.
        if (QSwt.getResources() == null) {
            QSwt.createDisplay("NortaNiaTest", null);
        }
        return Display.getCurrent();
    }

    /** Runs the event loop for the given time. */
    static void pump(Display display, long millis) {
        final long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // readAndDispatch returns false when no event is waiting; sleeping 5 ms then keeps the
            // loop from spinning until the deadline.
            if (!display.readAndDispatch()) {
                try {
                    Thread.sleep(5);
                }
                catch (InterruptedException e) {
                    // An interrupt ends the pumping early.
                    return;
                }
            }
        }
    }

    @Test
    void requestsBeforeARunAreCoalescedIntoTheLatest() {
        final Display display = display();
        final Throttle throttle = new Throttle(50);
        final List<String> ran = new ArrayList<>();
        throttle.schedule(() -> ran.add("a"));
        throttle.schedule(() -> ran.add("b"));
        throttle.schedule(() -> ran.add("c"));
        // 500 ms is ample time past the 50 ms delay; only "c", the latest task, runs.
        pump(display, 500);
        assertEquals(List.of("c"), ran);
    }

    @Test
    void aLaterRequestRunsAgain() {
        final Display display = display();
        final Throttle throttle = new Throttle(0);
        final List<String> ran = new ArrayList<>();
        throttle.schedule(() -> ran.add("first"));
        pump(display, 200);
        // The second request comes after the first has run, so it is not merged with it.
        throttle.schedule(() -> ran.add("second"));
        pump(display, 200);
        assertEquals(List.of("first", "second"), ran);
    }
}
