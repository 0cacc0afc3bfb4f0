/*
 * Runs a version check synchronously against a StubServer that serves an autoupdate file from a
 * temporary directory. The Outcome listener records each callback in order. Each test asserts the
 * exact sequence: an offered update with its details, no newer build, or a failure when no server
 * is listening on the port.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Check for New Version against the update server stand-in: a newer build is offered, the same build is no
 * news, an unreachable server is a failure.
 */
class CheckTaskTest {
	@TempDir
	Path served;

	/** What the listener was told. */
	static final class Outcome extends AbstractCheckListener {
		/**
		 * Callbacks in the order they arrived, so a check that called more than one of them would
		 * show here.
		 */
		final List<String> events = new ArrayList<>();
		FileDescriptor update;

		@Override
		public void onUpdateInfo(FileDescriptor info) {
			events.add("update");
			update = info;
		}

		@Override
		public void onNoNewer() {
			events.add("no newer");
		}

		@Override
		public void onFailure(String detail, IOException e) {
			events.add("failure");
		}
	}

	private static ReleaseInfo2 running(int build) {
		// Only the build number varies between tests; the served file names build 1235.
		return new ReleaseInfo2() {
			@Override
			public String getVersion() {
				return "1.1.0";
			}

			@Override
			public Integer getBuildNumber() {
				return build;
			}

			@Override
			public String getDownloadUrl() {
				return "1";
			}

			@Override
			public Date getReleaseDate() {
				return new Date(0);
			}

			@Override
			public boolean isAvailable() {
				return true;
			}
		};
	}

	private static Outcome check(int port, int runningBuild) throws IOException {
		UpdateRequest request = new UpdateRequest(new URL("http://localhost:" + port + "/nortania/autoupdate?type=commercial-demo&version=1.1.0&os=Linux"),
				running(runningBuild), "demo", Collections.singleton("linux"), "vendor", new UpdateSettings(), new ProxySettings(),
				"check", StubServer.programManifestKey());
		Outcome outcome = new Outcome();
		// run is called on this thread, and the test reads the outcome right after it returns.
		CheckTask.create(true, ProxyCredentials.NONE, Collections.emptyMap(), outcome, request, null).check().run();
		return outcome;
	}

	private int serveNewBuild() throws IOException {
		// The port is picked first because the served file must name it in updateInfo before the
		// server starts.
		int port = StubServer.freePort();
		Path dir = Files.createDirectories(served.resolve("nortania"));
		// Written to served/nortania/autoupdate, matching the path of the request URL; the
		// properties are encoded as ISO-8859-1.
		Files.write(dir.resolve("autoupdate"), ("build=1235\n"
				+ "version=1.1.1\n"
				+ "major=1\n"
				+ "majorDate=2026-01-01\n"
				+ "updateInfo=http://localhost:" + port + "/updates/nortania/latest-release\n").getBytes(StandardCharsets.ISO_8859_1));
		return port;
	}

	@Test
	void newerBuildIsOffered() throws Exception {
		int port = serveNewBuild();
		try (StubServer server = new StubServer(port, "UpdateServerStub", served.toString(), "stubs/update-signing.key")) {
			// A running build of 1234 against the served 1235 yields one update callback.
			Outcome outcome = check(port, 1234);
			assertEquals(List.of("update"), outcome.events);
			assertEquals(1235, outcome.update.getSequence());
			// getSha carries the served version string here.
			assertEquals("1.1.1", outcome.update.getSha());
			assertEquals(server.url("/updates/nortania/latest-release"), outcome.update.getSource().getUrl().toExternalForm());
		}
	}

	@Test
	void sameBuildIsNoNews() throws Exception {
		int port = serveNewBuild();
		try (StubServer server = new StubServer(port, "UpdateServerStub", served.toString(), "stubs/update-signing.key")) {
			// A running build equal to the served one gives only the no-newer callback.
			assertEquals(List.of("no newer"), check(port, 1235).events);
		}
	}

	@Test
	void unreachableServerIsAFailure() throws Exception {
		// A fresh free port with no server started gives a failure and leaves update unset.
		Outcome outcome = check(StubServer.freePort(), 1234);
		assertEquals(List.of("failure"), outcome.events);
		assertTrue(outcome.update == null);
	}
}
