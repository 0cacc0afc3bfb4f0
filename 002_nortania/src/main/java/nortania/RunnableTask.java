package nortania;

class RunnableTask extends DialogCallback {
   final Runnable action;
   final TaskRunner owner;

   RunnableTask(TaskRunner owner, Runnable action) {
      this.owner = owner;
      this.action = action;
   }

   @Override
   protected void onOk() {
      this.action.run();
   }
}
