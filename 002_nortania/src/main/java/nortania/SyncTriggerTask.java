/*
 * Action enabled only while its owner can trigger; running it turns the owner's pending request
 * into cancellation.
 */
package nortania;

class SyncTriggerTask extends ActionBase {
    final SyncTrigger owner;

    SyncTriggerTask(SyncTrigger owner) {
        this.owner = owner;
    }

    @Override
    protected boolean isEnabledAllowed() {
        return super.isEnabledAllowed() && owner.canTrigger();
    }

    @Override
    protected void run() {
        owner.cancel();
    }
}
