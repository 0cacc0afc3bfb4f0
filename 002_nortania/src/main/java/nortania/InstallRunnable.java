/*
 * Off the SWT thread, schedules a check for the given source and then fetches the update using the
 * owner's install options, request and license; on the SWT thread it resubmits itself to the
 * owner's sender.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

class InstallRunnable implements Runnable
{
   final DownloadSource info;
   final CheckListener owner;

   InstallRunnable( final CheckListener owner, final DownloadSource info )
   {
      this.owner = owner;
      this.info = info;
   }

   @Override
   public void run()
   {
      // never download on the SWT thread; hand over to the background queue instead
      if( QSwt.isSwtThread() )
      {
         owner.sender.submit( this );
      }
      else
      {
         // Reached only off the SWT thread; the check is scheduled before the fetch starts.
         owner.checker.checker.scheduleCheck( info );
         owner.checker.checker.fetchUpdate( false, owner.settings.getInstallOptions(), owner.request, owner.checker.license, null );
      }
   }
}
