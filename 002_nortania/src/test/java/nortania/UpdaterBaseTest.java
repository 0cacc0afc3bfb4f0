package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The updater run on its own with wrong arguments exits with its error code 20 and names the arguments.
 */
class UpdaterBaseTest {
	@Test
	void wrongArgumentsExitWith20() throws Exception {
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "unnamed.NortaNiaUpdater", "x")
				.redirectErrorStream(true).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the updater ends by itself");
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(20, process.exitValue(), output);
		assertTrue(output.contains("Invalid arguments: [x]"), output);
	}
}
