/*
 * Reacts to the result of a background update check, where no window is open for dialogs. Each
 * callback either acts on its own in automatic mode or passes the data and the settings to one of
 * the license checker's show methods. The constructor keeps the checker, submission target,
 * settings and credentials so that the install runnables made here can reach them through this
 * listener. Update-info and major-update callbacks follow the same rule: an automatic install
 * happens only when the checker accepts the target, and otherwise the user is shown the offer.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class CheckListener
extends AbstractCheckListener
{
   final ReportSource sender;
   final UpdateSettings settings;
   final ProxyCredentials request;
   final UpdateChecker checker;

   CheckListener( final UpdateChecker checker,
                  final ReportSource sender,
                  final UpdateSettings settings,
                  final ProxyCredentials request )
   {
      this.checker = checker;
      this.sender = sender;
      this.settings = settings;
      this.request = request;
   }

   @Override
   public void onUpdateInfo( @NotNull final FileDescriptor info )
   {
      final DownloadSource downloadSource = checker.getUpgradeInfo( info );
      // A runnable exists only when getUpgradeInfo returned a source. A null runnable passed below
      // means the offer is shown with nothing to install.
      final Runnable runnable = downloadSource != null ? new InstallRunnable( this, downloadSource ) : null;

      // in automatic mode install right away, otherwise let the user decide
      if( settings.getMode() == UpdateMode.AUTOMATIC && runnable != null )
      {
         runnable.run();
      }
      else
      {
         checker.license.showUpdateAvailable(
            info.getSequence(),
            UpdateChecker.getNewVersionMessage( info ),
            checker.getUpdateMessage( info ),
            checker.getReferrerUrl( info.getUrl() ),
            runnable, settings );
      }
   }

   @Override
   public void onLicenseInfo( @NotNull final BuildDescriptor buildDescriptor )
   {
      checker.license.showMessage(
         buildDescriptor.getVersion(),
         buildDescriptor.getDescription(),
         buildDescriptor.getChecksum(),
         checker.getReferrerUrl( buildDescriptor.getUrl() ),
         settings );
   }

   @Override
   public void onMajorUpdate( @NotNull final UpdateEntry upgradableRelease )
   {
      // onUpdateInfo runs its install on the calling thread, but a major upgrade is submitted to
      // the sender and runs asynchronously.
      if( settings.getMode() == UpdateMode.AUTOMATIC && checker.isMajorUpgradeAllowed( upgradableRelease ) )
         sender.submit( new MajorInstallRunnable( this, upgradableRelease ) );
      else
         checker.license.showMajorUpdate(
            upgradableRelease.getVersion(), upgradableRelease.getDescription(),
            upgradableRelease.getHash(),
            UpdateChecker.getMajorUpgradeMessage( checker.buildDate, upgradableRelease, checker.license ),
            checker.getReferrerUrl( upgradableRelease.getUrl() ),
            settings );
   }

   @Override
   public void onResult( @NotNull final SyncSpec m )
   {
      checker.license.showResult( m, settings );
   }
}
