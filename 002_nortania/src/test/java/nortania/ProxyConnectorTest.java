/*
 * Runs a small HTTP proxy on a loopback socket in a daemon thread and opens a URL through
 * ProxyConnector with settings pointing at it. The first request, without credentials, gets 407
 * and must surface as an IOException naming the code. The second, with a user in the settings and
 * a password given through ProxyPassword, must carry the Basic header the proxy expects and read
 * back ok. The proxy records each request line, with its authorization if present, into a
 * synchronized list for the assertions.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A connection opened with configured proxy settings goes to that proxy; a proxy asking for a password (407) is
 * reported without a user, and answered with the user and password of the settings.
 */
class ProxyConnectorTest {
	/**
	 * The exact header value the proxy accepts: Basic followed by the Base64 of bob:secret.
	 */
	private static final String AUTHORIZATION = "Basic " + Base64.getEncoder().encodeToString("bob:secret".getBytes(StandardCharsets.US_ASCII));

	@Test
	void requestsGoThroughTheConfiguredProxy() throws Exception {
		final List<String> requests = Collections.synchronizedList(new ArrayList<>());
		// Port 0 takes any free port; closing the socket at the end of the try makes serve() leave
		// its loop.
		try (ServerSocket proxy = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			final Thread thread = new Thread(() -> serve(proxy, requests));
			// A daemon thread cannot keep the JVM running if the loop is still waiting in accept.
			thread.setDaemon(true);
			thread.start();

			final ProxySettings settings = new ProxySettings();
			// Auto-detection is off so the host and port set here are the ones used.
			settings.setAutoDetect(false);
			settings.setHost("127.0.0.1");
			settings.setPort(proxy.getLocalPort());
			// The .invalid top-level domain never resolves, so only the proxy can answer; the
			// request line therefore carries the full URL.
			final URL url = new URL("http://nortania.invalid/check");

			final IOException refused = assertThrows(IOException.class,
					() -> FileUtils.openInputStream(ProxyConnector.openConnection(url, settings, ProxyCredentials.NONE)));
			assertTrue(refused.getMessage().contains("407"), refused.getMessage());
			// The first recorded request has no authorization appended.
			assertEquals("GET http://nortania.invalid/check HTTP/1.1", requests.get(0));

			settings.setUser("bob");
			final ProxyPassword password = new ProxyPassword();
			// Hands the password over through runAuthenticated with an empty action.
			password.runAuthenticated("secret", () -> { });
			try (InputStream in = FileUtils.openInputStream(ProxyConnector.openConnection(url, settings, password))) {
				assertEquals("ok", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
			}
			// The last request, not the first, carries the header, since the client may first try
			// without it.
			assertEquals("GET http://nortania.invalid/check HTTP/1.1 " + AUTHORIZATION, requests.get(requests.size() - 1));
		} finally {
			// Resets the JVM-wide default Authenticator so no authenticator set during this test
			// carries into other tests.
			Authenticator.setDefault(null);
		}
	}

	/** Answers 407 unless the request carries bob's password, then 200 "ok"; records request line and authorization. */
	private static void serve(ServerSocket proxy, List<String> requests) {
		// Keeps serving until the socket is closed; accept on a closed socket throws, which ends
		// the loop through the catch.
		while (!proxy.isClosed()) {
			try (Socket socket = proxy.accept()) {
				final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
				final String requestLine = reader.readLine();
				String authorization = null;
				// Headers end at the first empty line or at end of stream; the request has no body
				// to read.
				for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
					if (line.toLowerCase().startsWith("proxy-authorization:")) {
						// Keeps what follows the first colon, trimmed, so it compares equal to
						// AUTHORIZATION.
						authorization = line.substring(line.indexOf(':') + 1).trim();
					}
				}
				requests.add(authorization == null ? requestLine : requestLine + " " + authorization);
				// Both answers send Content-Length and Connection: close so the client knows where
				// the body ends.
				final String response = AUTHORIZATION.equals(authorization)
						? "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok"
						: "HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"x\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
				final OutputStream out = socket.getOutputStream();
				out.write(response.getBytes(StandardCharsets.US_ASCII));
				out.flush();
			} catch (IOException e) {
				return;
			}
		}
	}
}
