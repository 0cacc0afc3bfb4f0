/*
 * Entry point that passes the command-line arguments to NortaNiaMain and runs it.
 */
package unnamed;

import nortania.NortaNiaMain;

public final class NortaNia {

  public static void main(final String[] args) {
    new NortaNiaMain(args).run();
  }
}
