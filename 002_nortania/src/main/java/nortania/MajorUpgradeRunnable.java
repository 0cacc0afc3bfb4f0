/*
 * Carries out a major upgrade the user confirmed. It schedules the entry's status source, which
 * must not be null, then fetches with the first argument true and the owner's window provider;
 * MajorInstallRunnable passes false and no provider.
 */
package nortania;

class MajorUpgradeRunnable implements Runnable
{
   final MajorUpgradeAction action;

   MajorUpgradeRunnable( final MajorUpgradeAction action )
   {
      this.action = action;
   }

   @Override
   public void run()
   {
      action.owner.checker.checker.scheduleCheck( Assertions.checkNotNull( action.info.getStatus() ) );
      action.owner.checker.checker.fetchUpdate( true, action.owner.settings.getInstallOptions(), action.owner.request, action.owner.checker.license, action.owner.listener );
   }
}
