/*
 * Result handler that runs the wrapped action when onOk is called.
 */
package nortania;

class RunnableTask extends ResultHandler {
   final Runnable action;
   final OperationController owner;

   RunnableTask(OperationController owner, Runnable action) {
      this.owner = owner;
      this.action = action;
   }

   @Override
   protected void onOk() {
      this.action.run();
   }
}
