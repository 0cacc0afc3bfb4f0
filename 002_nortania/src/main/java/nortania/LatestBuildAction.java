/*
 * Confirmation handler for the latest-build dialog. On OK it queues a LatestBuildRunnable on the
 * checker's request queue, and that runnable reads the settings, credentials and window provider
 * kept here.
 */
package nortania;

class LatestBuildAction
   extends ResultHandler
{
   final UpdateSettings settings;
   final ProxyCredentials request;
   final ShellProvider listener;
   final UpdateChecker checker;

   LatestBuildAction( final UpdateChecker checker, final UpdateSettings settings, final ProxyCredentials request, final ShellProvider listener )
   {
      this.checker = checker;
      this.settings = settings;
      this.request = request;
      this.listener = listener;
   }

   @Override
   protected void onOk()
   {
      checker.requestQueue.submit( new LatestBuildRunnable( this ) );
   }
}
