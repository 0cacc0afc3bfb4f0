/*
 * Background job that re-compares one file pair while the ProjectLoadTask's listener holds a lock
 * on it, then marks the pair modified and notifies the task's handler. It returns a
 * CopyErrorResult when an IOException occurs and null on success.
 */
package nortania;

import java.io.IOException;

class CopyTask implements SortableFactory {
  final FileComparison item;
  final ProjectLoadTask context;


  CopyTask(final ProjectLoadTask context, final FileComparison item) {
    this.context = context;
    this.item = item;
  }


  @Override
  public ResultHandler2 create(
      final ProgressListener3 monitor,
      final CancelToken token)
  {
    if (monitor == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (token == null) {
      throw new IllegalArgumentException(
          String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    // The outer finally runs on success, on IOException and on any other exception, so the item is
    // always marked modified and reported, and only after the inner finally has released the lock.
    try {
      this.context.listener.lock(this.item);
      try {
        this.item.compare(ProgressListener3.NONE,
            DirectoryCompare.defaultComparator);
        this.item.invalidateParentCache();
      } finally {
        this.context.listener.unlock(this.item);
      }
    } catch (final IOException exception) {
      return new CopyErrorResult(this, exception);
    } finally {
      this.item.markModified();
      this.context.handler.notifyEntry(this.item, true);
    }
    return null;
  }
}
