// Bug report server stand-in for NortaNia (used on machines that cannot reach
// http://www.vendor.example/nortania/bugreport). It accepts every POST and keeps its body as a file in <dir>:
//   - crash footprints (CrashReportSender: plain UTF-8 text with HEADER and STACKTRACE) as footprint-<n>.txt
//   - bug reports from the Bug Report dialog (a zip with header.txt and bug.txt) as report-<n>.zip
// and answers "OK" (the program reads one byte of the answer). Other methods get 405. It never forwards anything.
//
// Run:  java stubs/BugReportServer.java <port> <dir>
// Point the program at it:  -Dnortania.bugReportUrl=http://localhost:<port>/nortania/bugreport
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class BugReportServer {
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java stubs/BugReportServer.java <port> <dir>");
			System.exit(2);
		}
		Path dir = Paths.get(args[1]);
		Files.createDirectories(dir);
		AtomicInteger counter = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			try {
				if (!"POST".equals(exchange.getRequestMethod())) {
					exchange.sendResponseHeaders(405, -1);
					return;
				}
				byte[] body;
				try (InputStream in = exchange.getRequestBody()) {
					body = in.readAllBytes();
				}
				boolean zip = body.length >= 2 && body[0] == 'P' && body[1] == 'K';
				int n = counter.incrementAndGet();
				Path file = dir.resolve((zip ? "report-" : "footprint-") + System.currentTimeMillis() + "-" + n + (zip ? ".zip" : ".txt"));
				Files.write(file, body);
				System.out.println("kept " + body.length + " bytes from " + exchange.getRequestURI() + " in " + file);
				byte[] answer = "OK\n".getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
			} finally {
				exchange.close();
			}
		});
		server.start();
		System.out.println("BugReportServer listening on http://localhost:" + server.getAddress().getPort() + "/nortania/bugreport, keeping reports in " + dir.toAbsolutePath());
	}
}
