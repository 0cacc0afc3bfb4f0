/*
 * Deferred call that runs one changed editor's task through its TaskQueue.
 */
package nortania;

class TaskDispatch implements Runnable {

    final EditorBase item;
    final TaskQueueEditorListener host;

    TaskDispatch (TaskQueueEditorListener host, EditorBase item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void run () {
        // By the time this runs the shell may be closed, so the item is then dropped.
        if (host.shell.isDisposed ()) {
            return;
        }

        host.owner.runItem (item);
    }
}
