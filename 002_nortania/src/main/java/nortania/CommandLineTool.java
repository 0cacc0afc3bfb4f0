/*
 * Base class for command-line entry points. run() lets a subclass add options to a jopt-simple
 * parser, parses the stored arguments after platform filtering, and passes the resulting OptionSet
 * to execute(). A parse error prints the message and the help text, then exits the VM with -1. Any
 * other exception prints its stack trace and also exits with -1. The constructor captures the
 * arguments as an unmodifiable list, which logArguments() also reads.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import joptsimple.OptionException;
import joptsimple.OptionParser;
import joptsimple.OptionSet;

public abstract class CommandLineTool extends StartupSupport {
  private final OptionParser parser;
  private final List arguments;

  protected abstract void execute(OptionSet options) throws IOException;

  protected CommandLineTool(String appName, String[] args) {
    super(appName);
    arguments = Collections.unmodifiableList(Arrays.asList(args));
    parser = new OptionParser();
  }

  /**
   * Declares -? and --help, the names isHelpRequested tests. An override that skips super leaves
   * them undeclared, and the parser then rejects them as unrecognized options.
   */
  protected void configureParser(OptionParser parser) {
    parser.acceptsAll(Arrays.asList("?", "help"), "show this help");
  }

  public final void run() {
    try {
      configureParser(parser);
      final OptionSet options;
      try {
        options = parser.parse(getFilteredArguments());
      }
      catch (final OptionException e) {
        System.err.println("error parsing command line arguments: " + e.getMessage());
        printHelp();
        // The rethrow reaches the outer OptionException handler, so the VM exits without a stack
        // trace after the message and help have been shown.
        throw e;
      }

      execute(options);
    }
    catch (final OptionException ignored) {
      // An OptionException thrown from execute() also ends here and exits quietly, with no
      // message.
      System.exit(-1);
    }
    catch (final Exception e) {
      e.printStackTrace();
      System.exit(-1);
    }
  }

  protected final boolean isHelpRequested(final OptionSet options) {
    return options.has("?") || options.has("help");
  }
  
  protected final void printHelp() {
    try {
      // If the help cannot be written, nothing is shown and run() goes on.
      parser.printHelpOn(System.out);
    }
    catch (final IOException ignored) {
    }
  }

  protected final void logArguments() {
    final LeveledLog cmdLog = Logging.getLogger("sc.command.line.parameters");
    cmdLog.info(arguments.size() + " command line parameters:");
    for (final Iterator it = this.arguments.iterator(); it.hasNext();) {
      // arguments is a raw List, so each element needs a cast to String.
      cmdLog.info(" '" + (String) it.next() + "'");
    }
  }

  /**
   * Works on a copy, so removing entries never touches the stored, unmodifiable argument list.
   */
  private String[] getFilteredArguments() {
    final List<String> temp = new ArrayList<String>(arguments);

    if (Platform.isMac()) {
      for (final Iterator<String> it = temp.iterator(); it.hasNext();) {
        final String arg = it.next();

        if (arg.startsWith("-psn_")) {
          // drop the macOS "process serial number" argument
          it.remove();
        }
      }
    }

    return temp.toArray(new String[temp.size()]);
  }
}
