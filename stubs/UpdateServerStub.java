// Update server stand-in for NortaNia (used on machines that cannot reach www.vendor.example).
// Serves the files of a directory it is given, under the paths the program asks for:
//   /updates/nortania/latest-<channel>-gen   latest build info of a channel = the build's signed manifest
//   /nortania/changelog.txt                  changelog
//   /nortania/autoupdate, /nortania/autoupdated   (query strings are ignored for the lookup)
//   any other path, e.g. the build files named in a manifest (<sha>.<ext> under its sourceRootUrl)
// A request for PATH is answered from <dir>/PATH.manifest if that exists: the text, with @BASE@ replaced by
// this server's base URL (http://localhost:<port>), is sent with a signature line appended (the scheme of
// UpdateManifest: SHA-1 over the non-empty lines as in BootloaderSupport.computeKey, raised to the private
// exponent of stubs/update-signing.key, written as CompactNumber.formatCompact). Else from <dir>/PATH as is,
// else 404. A manifest placed as a plain file is served unsigned/as written, so the program refuses it.
//
// Run:  java stubs/UpdateServerStub.java <port> <dir> [<key file, default stubs/update-signing.key>]
// Point the program at it:  -Dnortania.updateServer=http://localhost:<port>
//   (and for Check for Latest Build: -Dnortania.updateCheck.latestBuildUrl=http://localhost:<port>/updates/nortania/latest-<channel>)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public class UpdateServerStub {
	private static Path root;
	private static BigInteger modulus;
	private static BigInteger privateExponent;
	private static String base;

	public static void main(String[] args) throws IOException {
		if (args.length < 2 || args.length > 3) {
			System.err.println("usage: java stubs/UpdateServerStub.java <port> <dir> [<key file>]");
			System.exit(2);
		}
		root = Paths.get(args[1]).toAbsolutePath().normalize();
		Properties key = new Properties();
		try (var in = Files.newInputStream(Paths.get(args.length > 2 ? args[2] : "stubs/update-signing.key"))) {
			key.load(in);
		}
		modulus = new BigInteger(key.getProperty("modulus").trim());
		privateExponent = new BigInteger(key.getProperty("privateExponent").trim());

		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		base = "http://localhost:" + server.getAddress().getPort();
		server.createContext("/", UpdateServerStub::handle);
		server.start();
		System.out.println("UpdateServerStub listening on " + base + "/ serving " + root);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
			Path manifest = Paths.get(file + ".manifest");
			byte[] body;
			if (!file.startsWith(root)) {
				body = null;
			} else if (Files.isRegularFile(manifest)) {
				body = sign(Files.readString(manifest, StandardCharsets.UTF_8).replace("@BASE@", base));
			} else if (Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			} else {
				body = null;
			}
			System.out.println((body == null ? "404 " : "200 ") + exchange.getRequestURI());
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		} finally {
			exchange.close();
		}
	}

	private static byte[] sign(String text) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		StringBuilder out = new StringBuilder();
		for (String line : text.split("\r?\n")) {
			if (line.isEmpty()) {
				continue;
			}
			digest.update(line.getBytes(StandardCharsets.UTF_8));
			out.append(line).append('\n');
		}
		byte[] hash = digest.digest();
		hash[0] &= 0x7f;
		hash[0] |= 0x40;
		BigInteger signature = new BigInteger(hash).modPow(privateExponent, modulus);
		out.append(formatCompact(signature)).append('\n');
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	// CompactNumber.formatCompact: digits 1-9, A-Z, a-z (base 61), most significant first
	private static String formatCompact(BigInteger value) {
		String alphabet = "123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		BigInteger size = BigInteger.valueOf(alphabet.length());
		StringBuilder result = new StringBuilder();
		do {
			result.insert(0, alphabet.charAt(value.mod(size).intValue()));
			value = value.divide(size);
		} while (!value.equals(BigInteger.ZERO));
		return result.toString();
	}
}
