/*
 * Serves one command connection on a socket. It reads a command line, answers with a counted list
 * of lines, and runs any requested work through QSwt.runSync. "ping" and "exit" take no
 * parameters. "open-frame" reads unescaped parameter lines up to an empty line and forwards them
 * as command-line options. The socket is closed in the finally block whichever path is taken.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;

public class CommandSocketHandler extends ConnectionHandler {
	private static final LeveledLog LOG = Logging.getLogger("nortania.server");

	private final Socket socket;
	final ApplicationContext context;

	public CommandSocketHandler(@NotNull Socket socket, @NotNull ApplicationContext context) {
		this.socket = socket;
		this.context = context;
	}

	@Override
	protected void handleRequest() {
		try {
			final InputStream in = this.socket.getInputStream();
			try {
				final String command = IpcClient.readLine(in);
				LOG.info("Received command: " + command);
				if ("ping".equals(command)) {
					writeLines(Collections.singletonList("ok"));
					drainStream(in);
				} else if ("exit".equals(command)) {
					// "ok" is written before the shutdown task runs, so the client gets its answer
					// before the application starts shutting down.
					writeLines(Collections.singletonList("ok"));
					QSwt.runSync(new ShutdownTask(this));
					drainStream(in);
				} else {
					final List params = new ArrayList();
					try {
						final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
						// For example, input "open-frame\n/a\n/b\n\n" gives params ["/a", "/b"]
						// and the reply "1\nok\n". End of input also ends the loop.
						for (String line = reader.readLine(); line != null && line.length() > 0; line = reader
								.readLine()) {
							if (LOG.isTraceEnabled()) {
								LOG.trace("In: " + line);
							}
							params.add(StringEscapes.unescapeJava(line));
						}
					} catch (IOException e) {
						LOG.info("Unexpected end of socket input during params reading.");
						drainStream(in);
						return;
					}
					if ("open-frame".equals(command)) {
						writeLines(Collections.singletonList("ok"));
						QSwt.runSync(new OpenFrameTask(this, params));
						drainStream(in);
					} else {
						// Unknown commands get no reply and no drain; the finally block just
						// closes the socket.
						LOG.warn("Ignoring unknown command '" + command + "'.");
					}
				}
			} finally {
				FileUtils.closeQuietly(this.socket);
			}
		} catch (IOException e) {
			LOG.info("error processing command", e);
		}
	}

	/**
	 * Reads one byte, which blocks until the client sends more or closes its side, so the close in
	 * handleRequest waits on the client. Errors are ignored.
	 */
	private void drainStream(InputStream inputStream) {
		try {
			inputStream.read();
		} catch (IOException ignored) {
		}
	}

	private void writeLines(List lines) throws IOException {
		// The writer is flushed but not closed. Closing it would close the socket's output stream
		// and so the socket, which handleRequest closes itself in its finally block.
		final OutputStreamWriter writer = new OutputStreamWriter(this.socket.getOutputStream(), "UTF-8");
		try {
			writer.write((lines != null ? lines.size() : 0) + "\n"); // the line count first, as IpcClient reads it
			if (lines != null) {
				for (String line : (List<String>) lines) {
					if (LOG.isTraceEnabled()) {
						LOG.trace("Out: " + line);
					}
					writer.write(line);
					writer.write("\n");
				}
			}
		} finally {
			writer.flush();
		}
	}
}
