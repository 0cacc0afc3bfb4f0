/*
 * Schedules the confirmed download source, then fetches it with the first argument true, the
 * license checker as handler and the owner's window provider.
 */
package nortania;

class UpgradeRunnable implements Runnable
{
   final UpgradeAction action;

   UpgradeRunnable( final UpgradeAction action )
   {
      this.action = action;
   }

   @Override
   public void run()
   {
      action.owner.checker.checker.scheduleCheck( action.info );
      action.owner.checker.checker.fetchUpdate( true, action.owner.settings.getInstallOptions(), action.owner.request, action.owner.checker.license, action.owner.listener );
   }
}
