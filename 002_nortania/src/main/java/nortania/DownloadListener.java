/*
 * Callback for the update-info dialog. When the dialog reports a result, it switches the owner's
 * shared settings to automatic mode if the dialog's getLogger flag is true, and it ignores the
 * result code.
 */
package nortania;

class DownloadListener implements ResultCallback
{
   final UpdateInfoDialog download;
   final NewerVersionListener owner;

   DownloadListener( final NewerVersionListener owner, final UpdateInfoDialog download )
   {
      this.owner = owner;
      this.download = download;
   }

   @Override
   public void onResult( final int result )
   {
      if( download.getLogger() )
      {
         owner.settings.setMode( UpdateMode.AUTOMATIC );
      }
   }
}
