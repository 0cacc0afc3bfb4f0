/*
 * Confirmation handler for the major-upgrade dialog. On OK it switches the settings to automatic
 * mode if the dialog's box is ticked, then queues a MajorUpgradeRunnable for the stored entry.
 */
package nortania;

class MajorUpgradeAction extends ResultHandler
{
   final CheckboxDialog dialog;
   final UpdateEntry info;
   final NewerVersionListener owner;

   MajorUpgradeAction( final NewerVersionListener owner, final CheckboxDialog dialog, final UpdateEntry info )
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
      owner.checker.requestQueue.submit( new MajorUpgradeRunnable( this ) );
   }
}
