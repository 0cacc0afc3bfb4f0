/*
 * After each comparison result, stores the editor's current modification count in the watcher, so
 * attach can tell whether the editor changed since.
 */
package nortania;

class ModificationCallback implements ResultCallback2 {
  final SyncContext owner;
  final ComparePanelBase editor;
  final ModificationWatcher watcher;

  ModificationCallback(ModificationWatcher watcher, SyncContext owner, ComparePanelBase editor) {
    this.watcher = watcher;
    this.owner = owner;
    this.editor = editor;
  }

  @Override
  public void onResult(ComparisonResult2 result) {
    watcher.lastStamp = editor.getModCount();
  }
}
