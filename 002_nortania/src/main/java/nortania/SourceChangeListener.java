/*
 * When a view is attached to the source editor, starts a scroll sync by calling the synchronizer's
 * handler with a null event, which it ignores.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class SourceChangeListener implements EditorAttachListener {
  final ScrollSynchronizer synchronizer;

  SourceChangeListener(final ScrollSynchronizer synchronizer) {
    this.synchronizer = synchronizer;
  }

  @Override
  public void attach(@NotNull final SyntaxTextView view) {
    synchronizer.handleEvent(null);
  }
}
