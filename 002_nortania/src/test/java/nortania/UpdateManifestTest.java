/*
 * Tests parsing of signed update manifests fetched over HTTP from a local test server, which
 * serves the files of a temporary directory and signs with a private key file. A properly signed
 * manifest yields its build numbers, major name and file entries. A manifest changed after
 * signing, or one whose signature line comes from elsewhere, is refused with an IOException.
 * StubServer.programManifestKey() supplies the key the parser verifies against.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A build's manifest is taken only with the signature of the update server: the stand-in signs with the
 * private key under stubs/, the program verifies with the key it holds.
 */
class UpdateManifestTest {
	static final String MANIFEST = "HEADER\n"
			+ "build=1235\n"
			+ "minRequiredBuild=1200\n"
			+ "versionName=1.1.1\n"
			+ "majorName=1\n"
			+ "majorDate=2026-01-01\n"
			+ "sourceRootUrl=@BASE@/builds/1235\n"
			+ "executable32bit=nortania\n"
			+ "executable64bit=nortania\n"
			+ "copyPatterns=lib/*.jar\n"
			+ "skipPatterns=\n"
			+ "CONTENT\n"
			+ "jar\tf\t0a1b2c3d\tlib/nortania.jar\n";

	@TempDir
	static Path served;

	@BeforeAll
	static void serve() throws IOException {
		Path dir = Files.createDirectories(served.resolve("updates/nortania"));
		// Fetched by the tests under the path without the .manifest suffix.
		Files.write(dir.resolve("latest-release-gen.manifest"), MANIFEST.getBytes(StandardCharsets.UTF_8));
		// signed by somebody else: a signature line that is not the stand-in's
		Files.write(dir.resolve("latest-forged-gen"), (MANIFEST.replace("@BASE@", "http://localhost:1")
				+ "4JwQ9hYtZ3kP7mVxR2sLc8Bn5GdFa6HeTj1UoWiKpXyMz\n").getBytes(StandardCharsets.UTF_8));
	}

	private static byte[] fetch(StubServer server, String path) throws IOException {
		// try-with-resources closes the stream even when reading fails.
		try (InputStream in = new URL(server.url(path)).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	void manifestSignedByTheUpdateServerIsTaken() throws Exception {
		try (StubServer server = new StubServer("UpdateServerStub", served.toString(), "stubs/update-signing.key")) {
			byte[] bytes = fetch(server, "/updates/nortania/latest-release-gen");
			UpdateManifest manifest = UpdateManifest.parse(new ByteArrayInputStream(bytes), StubServer.programManifestKey());
			assertEquals(1235, manifest.getBuild());
			assertEquals(1200, manifest.getMinRequiredBuild());
			assertEquals("1", manifest.getMajorName());
			UpdateContext jar = manifest.getFile(RepositoryPath.of("lib/nortania.jar"));
			// A file's URL is sourceRootUrl, then its SHA with the type as extension:
			// .../builds/1235/0a1b2c3d.jar.
			assertEquals(server.url("/builds/1235/0a1b2c3d.jar"), jar.getUrl().toExternalForm());
			assertEquals("0a1b2c3d", jar.getDescription()); // the SHA the fetched file is checked against
		}
	}

	@Test
	void manifestWithABadSignatureIsRefused() throws Exception {
		try (StubServer server = new StubServer("UpdateServerStub", served.toString(), "stubs/update-signing.key")) {
			String signed = new String(fetch(server, "/updates/nortania/latest-release-gen"), StandardCharsets.UTF_8);
			Pair key = StubServer.programManifestKey();

			// Changing a single header value after signing must fail the digest check with exactly
			// this message.
			String altered = signed.replace("build=1235", "build=1236");
			IOException e = assertThrows(IOException.class,
					() -> UpdateManifest.parse(new ByteArrayInputStream(altered.getBytes(StandardCharsets.UTF_8)), key));
			assertEquals("Digests don't match.", e.getMessage());

			byte[] forged = fetch(server, "/updates/nortania/latest-forged-gen");
			// The forged file's signature line does not verify against the key; only the exception
			// type is checked.
			assertThrows(IOException.class, () -> UpdateManifest.parse(new ByteArrayInputStream(forged), key));
		}
	}
}
