/*
 * UI-thread task that finds the file comparison at a stored path under the session's root
 * comparison and hands a CopyTask for it to the session's operation consumer. It returns without
 * effect when there is no root comparison or no item at that path.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

import org.jetbrains.annotations.NotNull;

final class ProjectLoadTask implements Runnable {

  final SyncNotifier handler;
  private final RepositoryPath schema;
  private final SyncSession host;
  final FileLocks listener;

  public ProjectLoadTask(@NotNull RepositoryPath schema, @NotNull SyncSession host, @NotNull SyncNotifier handler, @NotNull FileLocks listener) {
    this.schema = schema;
    this.host = host;
    this.handler = handler;
    this.listener = listener;
  }

  @Override
  public void run() {
    QSwt.checkSwtThread();

    final FolderComparison rootComparison = host.getRootComparison();
    if (rootComparison == null)
      return;

    final FileComparison item = (FileComparison) NodeLookup.findItemByPath(rootComparison, schema);
    if (item == null)
      return;

    host.getOperationConsumer().accept(new CopyTask(this, item));
  }
}
