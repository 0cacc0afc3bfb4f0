/*
 * Tracks an editor's modification count to decide what to do when an editor attaches. The stamp
 * starts at the editor's count, is refreshed by ModificationCallback on every comparison result,
 * and is compared in attach.
 */
package nortania;

class ModificationWatcher implements EditorAttachListener {
  long lastStamp;
  final SyncContext owner;

  ModificationWatcher(SyncContext owner, ComparePanelBase editor) {
    lastStamp = -1L;
    if (editor == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
        "0"
      }));
    }
    this.owner = owner;
    lastStamp = editor.getModCount();
    editor.addChangeListener(this);
    editor.addLineListener(new ModificationCallback(this, owner, editor));
  }

  @Override
  public void attach(SyntaxTextView textView) {
    if (textView == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] {
        "0"
      }));
    }
    owner.activeEditor.setActive((NavigableTreeView) textView);
    long stamp = textView.getModCount();
    // An unchanged count means no edit happened since the last result, so actions are updated now;
    // otherwise the new count is only recorded.
    if (lastStamp == stamp) {
      owner.updateActions();
    } else {
      lastStamp = stamp;
    }
  }
}
