/*
 * Deferred step of DeferredAction: when run, it passes that handler's session and action to
 * MergeSession.runAction.
 */
package nortania;

class RefreshRunnable2 implements Runnable {

   @Override
   public void run() {
      MergeSession.runAction(this.outer.owner, this.outer.action);
   }

   final DeferredAction outer;

   RefreshRunnable2(DeferredAction outer) {
      this.outer = outer;
   }
}
