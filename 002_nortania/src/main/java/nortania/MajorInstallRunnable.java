/*
 * Installs a major upgrade with no user interaction. It schedules the entry's status source, which
 * must not be null, then fetches with the first argument false, the license checker as handler and
 * no window provider.
 */
package nortania;

class MajorInstallRunnable implements Runnable
{
   final UpdateEntry info;
   final CheckListener owner;

   MajorInstallRunnable( final CheckListener owner, final UpdateEntry info )
   {
      this.owner = owner;
      this.info = info;
   }

   @Override
   public void run()
   {
      owner.checker.checker.scheduleCheck( Assertions.checkNotNull( info.getStatus() ) );
      owner.checker.checker.fetchUpdate( false, owner.settings.getInstallOptions(), owner.request, owner.checker.license, null );
   }
}
