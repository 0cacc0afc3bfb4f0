/*
 * Tests that an uncaught throwable is passed to the logger's fatal method, both through the
 * installed default handler of a thread and through a direct call. It also checks that a logger
 * throwing while it reports does not make the call fail. Each test swaps in a recording logger and
 * changes the default handler through globals, which restore puts back afterwards.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * An uncaught error is handed to the error logger as fatal (where the crash reporter takes it), and an error while
 * reporting does not escape.
 */
class UncaughtExceptionLoggerTest {
	/**
	 * Captured when JUnit creates the instance for a test, before the test changes the globals, so
	 * restore can reinstate them.
	 */
	private final Logger2 previousLogger = Assertions.getLogger();
	private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	/**
	 * Shared with the inner RecordingLogger, which adds every throwable passed to fatal.
	 */
	private final List fatal = new ArrayList();

	@AfterEach
	void restore() {
		Assertions.setLogger(previousLogger);
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
	}

	private final class RecordingLogger implements Logger2 {
		private final boolean failing;

		RecordingLogger(boolean failing) {
			this.failing = failing;
		}

		@Override
		public void error(String message, Throwable t) {
		}

		@Override
		public void fatal(String message, Throwable t) {
			fatal.add(t);
			if (failing) {
				// Thrown after recording, so the count still shows the report was made while
				// logUncaught must not let this escape.
				throw new IllegalStateException("reporting failed");
			}
		}
	}

	@Test
	void anUncaughtErrorOfAThreadIsReportedAsFatal() throws InterruptedException {
		Assertions.setLogger(new RecordingLogger(false));
		UncaughtExceptionLogger.install();
		final RuntimeException error = new RuntimeException("runtime-exception-message");
		final Thread thread = new Thread(() -> {
			throw error;
		});
		thread.start();
		// join returns only once the thread has died, which is after its uncaught handler has
		// returned, so the recording is complete before the asserts.
		thread.join();

		assertEquals(1, fatal.size());
		assertSame(error, fatal.get(0));
	}

	@Test
	void anErrorWhileReportingDoesNotEscape() {
		Assertions.setLogger(new RecordingLogger(true));
		final InternalError error = new InternalError("internal-error-message");
		UncaughtExceptionLogger.logUncaught(error);
		// The second call shows that the failure during the first left reporting working; both
		// calls reach fatal.
		UncaughtExceptionLogger.logUncaught(error);

		assertEquals(2, fatal.size());
	}
}
