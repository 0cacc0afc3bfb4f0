/*
 * Result handler that holds an IOException raised by a CopyTask and, once given a non-null shell
 * provider, shows that error through IoErrors.
 */
package nortania;

import java.io.IOException;

class CopyErrorResult implements ResultHandler2 {
  final IOException error;
  final CopyTask owner;


  CopyErrorResult(final CopyTask owner, final IOException e) {
    this.owner = owner;
    this.error = e;
  }


  @Override
  public void onResult(final ShellProvider context) {
    if (context == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    IoErrors.showIoError(this.error, context);
  }
}
