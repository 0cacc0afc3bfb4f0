/*
 * Handles the result of a check the user started and answers each callback with a dialog parented
 * on the stored window provider. Installable updates and allowed major upgrades get a checkbox
 * dialog, whose handler may switch the settings to automatic and then queues the download. Any
 * other offer gets an information dialog only. License info, results, the no-newer case and
 * failures each show one dialog, and license info also records its version as the last one seen.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.io.IOException;
import org.jetbrains.annotations.NotNull;

class NewerVersionListener
extends AbstractCheckListener
{
   final ShellProvider listener;
   final UpdateSettings settings;
   final ProxyCredentials request;
   final UpdateChecker checker;

   NewerVersionListener( final UpdateChecker checker, final ShellProvider listener, final UpdateSettings settings, final ProxyCredentials request )
   {
      this.checker = checker;
      this.listener = listener;
      this.settings = settings;
      this.request = request;
   }

   @Override
   public void onUpdateInfo( @NotNull final FileDescriptor info )
   {
      // Must be called on the SWT thread, because the dialogs are built directly here.
      QSwt.checkSwtThread();

      final DownloadSource downloadSource = checker.getUpgradeInfo( info );
      // A null source means getUpgradeInfo turned the update down (no source, a local build, not
      // newer, or not licensed), so the user is only informed.
      if( downloadSource != null )
      {
         final CheckboxDialog dialog = new CheckboxDialog(
            Messages.checkForNewVersionLabel(),
            "A new version of " + AppPaths.getProductName() + " is available.",
            "It's recommended to update to the new version.",
            "Download", false, Messages.autoDownloadUpdatesLabel(), listener );
         dialog.show( new UpgradeAction( this, dialog, downloadSource ) );
      }
      else
      {
         final UpdateInfoDialog infoDialog = new UpdateInfoDialog(
            UpdateChecker.getNewVersionMessage( info ), checker.getUpdateMessage( info ),
            null, checker.getReferrerUrl( info.getUrl() ),
            true, listener );
         // After the dialog closes, the listener may turn on automatic mode, depending on the
         // dialog's state.
         infoDialog.show( new DownloadListener( this, infoDialog ) );
      }
   }

   @Override
   public void onLicenseInfo( @NotNull final BuildDescriptor buildDescriptor )
   {
      new UpdateInfoDialog( buildDescriptor.getDescription(), buildDescriptor.getChecksum(), null, checker.getReferrerUrl( buildDescriptor.getUrl() ), false, listener ).show( ResultCallback.NO_CALLBACK );
      // The version is recorded no matter how the user closes the dialog, since the dialog is
      // shown with no callback.
      settings.setLastSeenVersion( buildDescriptor.getVersion() );
   }

   @Override
   public void onMajorUpdate( @NotNull final UpdateEntry upgradableRelease )
   {
      // This is the same test as in CheckListener.onMajorUpdate, but here an allowed upgrade still
      // waits for the user to confirm.
      if( checker.isMajorUpgradeAllowed( upgradableRelease ) )
      {
         final CheckboxDialog dialog = new CheckboxDialog(
            Messages.checkForNewVersionLabel(),
            AppPaths.getProductName() + " " + upgradableRelease.getVersion() + " is available.",
            "It's recommended to update to the new version.",
            "Download", false, Messages.autoDownloadUpdatesLabel(), listener );
         dialog.show( new MajorUpgradeAction( this, dialog, upgradableRelease ) );
      }
      else
      {
         new UpdateInfoDialog(
            upgradableRelease.getDescription(),
            upgradableRelease.getHash(),
            UpdateChecker.getMajorUpgradeMessage( checker.buildDate, upgradableRelease, checker.license ),
            checker.getReferrerUrl( upgradableRelease.getUrl() ),
            false, listener )
            .show( ResultCallback.NO_CALLBACK );
      }
   }

   @Override
   public void onResult( @NotNull final SyncSpec m )
   {
      ResultPresenter.present( m, checker.ui, listener );
   }

   @Override
   public void onNoNewer()
   {
      BugDialogs.postErrorDialog(
         Messages.checkForNewVersionLabel(),
         "No newer version found.",
         "You are already using the latest version.",
         false, listener );
   }

   @Override
   public void onFailure( @NotNull final String detail, @NotNull final IOException e )
   {
      // Only the detail string is shown; the exception itself is not displayed.
      BugDialogs.showError(
         Messages.checkForNewVersionLabel(),
         "Checking for new versions has failed.",
         "Details: " + detail, false, listener );
   }
}
