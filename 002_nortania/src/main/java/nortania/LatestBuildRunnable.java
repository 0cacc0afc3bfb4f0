/*
 * Fetches the build at the configured latest-build URL in the background and tells the user when
 * there is nothing newer.
 */
package nortania;

class LatestBuildRunnable implements Runnable
{
   final LatestBuildAction action;

   LatestBuildRunnable( final LatestBuildAction action )
   {
      this.action = action;
   }

   @Override
   public void run()
   {
      action.checker.checker.scheduleCheck( new DownloadSource( action.checker.latestBuildUrl, 0 ) );

      // set by the event handler when it has already handled the outcome
      final boolean[] actionExecuted = new boolean[] { false };
      // The "no newer build" dialog appears only when fetchUpdate returns false and the event
      // handler has not set the flag. The one-element array lets the handler write the flag back
      // into this method.
      if( !action.checker.checker.fetchUpdate( true, action.settings.getInstallOptions(), action.request, new SyncEventHandler( this, actionExecuted ), action.listener ) &&
         !actionExecuted[0] )
      {
         BugDialogs.postErrorDialog(
            Messages.checkForLatestBuildLabel(),
            "No newer build found.",
            "You are already using the latest build.",
            false, action.listener );
      }
   }
}
