/*
 * Callback for a chosen file that wraps it as a new compare side built from the existing side. It
 * makes that side the session's file, then saves to it.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class FileChooserListener implements Handler {
  final CompareFile leftFile;
  final boolean forceReload;
  final TextLinesSource resultHandler;
  final SyncStateTracker errorHandler;
  final Action3 onDone;
  final CompareSession owner;

  FileChooserListener(CompareSession owner, CompareFile leftFile, boolean forceReload, TextLinesSource resultHandler, SyncStateTracker errorHandler, Action3 onDone) {
    this.owner = owner;
    this.leftFile = leftFile;
    this.forceReload = forceReload;
    this.resultHandler = resultHandler;
    this.errorHandler = errorHandler;
    this.onDone = onDone;
  }

  public void handleFile(@NotNull File file) {
    final CompareFile compareFile = new CompareFile(file, leftFile);
    // setFile runs before saveTo, and saveTo gets the same new side together with the result,
    // error and completion handlers.
    owner.setFile(compareFile, forceReload);
    owner.saveTo(compareFile, resultHandler, errorHandler, onDone);
  }

  @Override
  public void accept(Object o) {
    // The object must be a File, or the cast throws ClassCastException.
    handleFile((File) o);
  }
}
