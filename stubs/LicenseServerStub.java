// Licence server stand-in for NortaNia (used on machines that cannot reach the vendor's licence server).
// It ALWAYS REFUSES: every POST of a licence file gets an empty reply, which LicenseUpdater.sendRequest
// reports as "The license server rejected the request." It never issues or accepts a licence.
//
// Run:  java stubs/LicenseServerStub.java <port>
// Point the program at it:  -Dnortania.licenseServer=http://localhost:<port>/license
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

public class LicenseServerStub {
	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: java stubs/LicenseServerStub.java <port>");
			System.exit(2);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				in.readAllBytes();
			}
			System.out.println("refused " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// empty body = refusal
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("LicenseServerStub listening on http://localhost:" + server.getAddress().getPort() + "/");
	}
}
