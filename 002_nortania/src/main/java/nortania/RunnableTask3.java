/*
 * Result handler passed to AsyncDialog.show; it runs the caller's callback on OK.
 */
package nortania;

class RunnableTask3 extends ResultHandler {

    final AsyncDialog owner;
    final Runnable task;

    RunnableTask3( AsyncDialog pOwner , Runnable pTask) {
        owner = pOwner;
        task = pTask;
    }

    protected void onOk() {
        task.run();
    }

}
