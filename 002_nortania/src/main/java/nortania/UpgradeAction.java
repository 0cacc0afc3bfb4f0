/*
 * Confirmation handler for the update dialog. On OK it switches the settings to automatic mode if
 * the box is ticked, then queues an UpgradeRunnable for the stored download source.
 */
package nortania;

class UpgradeAction extends ResultHandler
{
   final CheckboxDialog dialog;
   final DownloadSource info;
   final NewerVersionListener owner;

   UpgradeAction( final NewerVersionListener owner, final CheckboxDialog dialog, final DownloadSource info )
   {
      this.owner = owner;
      this.dialog = dialog;
      this.info = info;
   }

   @Override
   protected void onOk()
   {
      if( dialog.isChecked() )
      {
         owner.settings.setMode( UpdateMode.AUTOMATIC );
      }
      
      owner.checker.requestQueue.submit( new UpgradeRunnable( this ) );
   }
}
