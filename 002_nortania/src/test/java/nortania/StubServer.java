/*
 * Starts a single-file Java program from stubs/ as a child process, passing it a port and any
 * extra arguments. The constructor blocks until the program prints a line containing "listening",
 * then a daemon thread keeps reading its output. close() destroys the process and waits for it, so
 * try-with-resources ends each server. programManifestKey reads the key pair from AppContainer's
 * source text, so tests use exactly the values the program holds.
 */
package nortania;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a stand-in server of stubs/ (a single-file Java program) as a subprocess with the JDK's java on a free
 * localhost port, for tests.
 */
final class StubServer implements AutoCloseable {
	private final Process process;
	final int port;

	/**
	 * Walks up from the working directory to the first ancestor holding
	 * stubs/UpdateServerStub.java, so tests find it from a module directory or the project root.
	 */
	static File projectRoot() {
		for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			if (new File(dir, "stubs/UpdateServerStub.java").isFile()) {
				return dir;
			}
		}
		throw new IllegalStateException("stubs/ not found above " + System.getProperty("user.dir"));
	}

	static int freePort() throws IOException {
		// Port 0 asks the OS for a free port; closing the socket releases it for the child to
		// bind.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	StubServer(String program, String... args) throws IOException {
		this(freePort(), program, args);
	}

	StubServer(int port, String program, String... args) throws IOException {
		this.port = port;
		File root = projectRoot();
		List<String> command = new ArrayList<>();
		// Runs the same JDK as the tests; java given a .java file runs it as a single-file source
		// program.
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("stubs/" + program + ".java");
		command.add(String.valueOf(port));
		command.addAll(Arrays.asList(args));
		// With stderr merged into stdout, a child that fails before printing "listening" ends the
		// stream, and the loop below throws "did not start".
		process = new ProcessBuilder(command).directory(root).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		for (String line = out.readLine(); ; line = out.readLine()) {
			if (line == null) {
				throw new IOException(program + " did not start");
			}
			if (line.contains("listening")) {
				break;
			}
		}
		// Keeps reading the child's output after startup so the pipe never fills and blocks the
		// child.
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (IOException e) {
				// the process ended
			}
		});
		drain.setDaemon(true);
		drain.start();
	}

	String url(String path) {
		return "http://localhost:" + port + path;
	}

	/**
	 * The manifest verifier the program holds (AppContainer hands it to UpgradeManager).
	 */
	static Pair programManifestKey() throws IOException {
		String source = new String(Files.readAllBytes(new File(projectRoot(),
				"002_nortania/src/main/java/nortania/AppContainer.java").toPath()), StandardCharsets.UTF_8);
		// Matches the first two adjacent CompactNumber.parse string arguments in AppContainer's
		// source and parses them the same way here.
		Matcher matcher = Pattern.compile("CompactNumber\\.parse\\(\"([^\"]+)\"\\),\\s*CompactNumber\\.parse\\(\"([^\"]+)\"\\)").matcher(source);
		if (!matcher.find()) {
			throw new IllegalStateException("no manifest key in AppContainer");
		}
		return new Pair<>(CompactNumber.parse(matcher.group(1)), CompactNumber.parse(matcher.group(2)));
	}

	@Override
	public void close() throws InterruptedException {
		// waitFor makes close return only after the child has exited.
		process.destroy();
		process.waitFor();
	}
}
