/*
 * Line-based client for a request and reply exchange over a loopback TCP socket, with helpers to
 * bind a free loopback port and to read raw lines. request writes the request name and then each
 * escaped argument, one per line. It then reads a count line followed by that many result lines.
 * sendCommand reduces such a reply to whether its first line is "ok". writeLine and readLine treat
 * each char as one byte and end each line with byte 10.
 */
package nortania;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class IpcClient {
  private static final LeveledLog log;

  public IpcClient() {
  }

  /**
   * The socket and both streams are closed in finally blocks, innermost first, so a protocol error
   * still releases the connection. A reply that announces fewer than resultCountMin lines is
   * rejected, and exactly the announced number of lines is read.
   */
  public static List request(int port, String name, int resultCountMin, String... arguments) throws IOException {
    Socket socket = connect(port);
    try {
      OutputStream out = socket.getOutputStream();
      try {
        writeLine(name, out);

        for (String argument : arguments) {
          writeLine(StringEscapes.escapeJava(argument, false), out);
        }

        out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        try {
          List result = new ArrayList();
          String resultCountString = in.readLine();
          int resultCount;
          if (resultCountString == null) {
            throw new IOException("Protocol error: invalid line count");
          }

          try {
            resultCount = Integer.parseInt(resultCountString);
          } catch (NumberFormatException e) {
            throw new IOException("Protocol error: invalid line count");
          }

          if (resultCount < resultCountMin) {
            throw new IOException("Protocol error: less lines than expected");
          }

          for (int i = 0; i < resultCount; ++i) {
            String line = (String) Assertions.checkNotNull(in.readLine());
            result.add(line);
          }

          return result;
        } finally {
          FileUtils.closeQuietly(in);
        }
      } finally {
        FileUtils.closeQuietly(out);
      }
    } finally {
      FileUtils.closeQuietly(socket);
    }
  }

  public static Socket connect(int port) throws IOException {
    String localhost = "127.0.0.1";
    return new Socket(localhost, port);
  }

  public static void writeLine(String message, OutputStream out) throws IOException {
    // A message must hold no newline, because one line carries one message. Every char must fit in
    // 8 bits, because only the low byte is written: 'é' (233) passes, but a char above 255 fails
    // the check.
    Assertions.check(!StringUtils.containsChar(message, '\n'));
    log.info("sending string " + message);

    for (int i = 0; i < message.length(); ++i) {
      char c = message.charAt(i);
      Assertions.check((c & 255) == c);
      out.write(c);
    }

    out.write(10);
  }

  /**
   * Returns false instead of throwing when connecting or reading fails, and also when the first
   * reply line is anything other than exactly "ok". A minimum of one line is requested, so get(0)
   * has an entry to read.
   */
  public static boolean sendCommand(int port, String message, String... args) {
    List response;
    try {
      response = request(port, message, 1, args);
    } catch (IOException e) {
      log.error(e.getMessage(), e);
      return false;
    }

    return ((String) response.get(0)).equals("ok");
  }

  public static ServerSocket bindFreePort(int portMin) throws IOException {
    IOException lastError = null;
    String loopback = "127.0.0.1";
    int port = portMin;

    while (port < 65535) {
      try {
        InetAddress iAddr = InetAddress.getByName(loopback);
        return new ServerSocket(port, 50, iAddr);
      } catch (IOException e) {
        if (lastError == null) {
          lastError = e;
        }

        ++port;
      }
    }

    Assertions.checkNotNull(lastError);
    throw new IOException("Can't find free local port: " + lastError);
  }

  /**
   * Maps each byte to one char until byte 10 and returns the line without it. If the stream ends
   * before a newline, EOFException is thrown even when some bytes were already read.
   */
  public static String readLine(InputStream in) throws IOException {
    if (in == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      StringBuilder sb = new StringBuilder();

      int i;
      for (i = in.read(); i >= 0 && i != 10; i = in.read()) {
        sb.append((char) i);
      }

      if (i < 0) {
        throw new EOFException("Unexpected end of stream");
      } else {
        String line = sb.toString();
        if (line == null) {
          throw new IllegalStateException(String.format("@NotNull method must not return null"));
        } else {
          return line;
        }
      }
    }
  }

  static {
    log = Logging.getLogger("sc.server");
  }
}
