/*
 * Runs update checks for the current build. It decides whether a check may run and queues
 * CheckTask jobs with a listener for background or user-started checks. It also offers the
 * latest-build download. The constructor resolves the latest-build URL and builds the
 * UpgradeManager that listeners and runnables later use to schedule and fetch downloads. Helper
 * methods test offered builds and major releases against the build number, release dates and
 * license, and compose the dialog texts and referrer-tagged URLs.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateChecker
{
   private static final LeveledLog logger = Logging.getLogger( "q.application.update" );

   /**
    * The "updateCheck" property takes precedence. The "update-check" spelling is read only as its
    * default, and both default to true.
    */
   private static final boolean updateCheckEnabled = SystemProperties.getPrefixedBoolean( "updateCheck", SystemProperties.getPrefixedBoolean( "update-check" , true ) );
   private static final boolean forceCheck = SystemProperties.getPrefixedBoolean( "updateCheck.force", false );
   /**
    * When true, checkForUpgrade schedules the latest-build URL before it queues its work.
    */
   static final boolean alwaysUpgradeToLatest = SystemProperties.getPrefixedBoolean( "updateCheck.alwaysUpgradeToLatestBuild", false );

   final UpgradeManager checker;
   final LicenseChecker license;
   final ReportSource requestQueue;

   private final UpdateRequest context;

   final Date buildDate;
   final UiHost ui;
   private final boolean enabled;
   /**
    * Null when the configured text is not a valid URL. In that case checkLatestBuild returns at
    * once and checkForUpgrade skips the scheduling.
    */
   final URL latestBuildUrl;

   public UpdateChecker( @NotNull final LicenseChecker license,
                         @NotNull final UpdateRequest context,
                         final boolean enabled,
                         final Date buildDate,
                         @NotNull final UiHost ui,
                         @NotNull final ReportSource requestQueue,
                         final String defaultLatestBuildUrl )
   {
      this.context = context;
      this.enabled = enabled;
      this.ui = ui;
      this.buildDate = buildDate;
      this.license = license;
      this.requestQueue = requestQueue;

      final String url = SystemProperties.getPrefixedProperty( "updateCheck.latestBuildUrl", defaultLatestBuildUrl );
      URL latestBuildUrl = null;
      try
      {
         latestBuildUrl = new URL( url );
      }
      catch( final MalformedURLException e )
      {
         // A bad URL is logged rather than thrown, so construction still succeeds.
         logger.warn( "Invalid URL " + url, e );
      }
      this.latestBuildUrl = latestBuildUrl;

      checker = new UpgradeManager( context.getInfo(), context.getSource(), requestQueue, context.getOptions() );
   }

   public void checkNow( @NotNull final ProxyCredentials request, @NotNull final ShellProvider listener )
   {
      QSwt.checkSwtThread();
      // Only the constructor flag is tested here; the updateCheck property does not block a check
      // the user started.
      if( !enabled )
      {
         BugDialogs.postErrorDialog( "Update Check", "Update Check has been disabled in the system properties.", "Please contact your administrator.", false, listener );
         return;
      }

      final UpdateSettings settings = context.getListener();
      requestQueue.submit( CheckTask.create( true, request, Collections.emptyMap(), new NewerVersionListener( this, listener, settings, request ), context, listener ) );
   }

   public void checkFor( @NotNull final ReportSource requestQueue, @NotNull final ProxyCredentials request )
   {
      checkWithParams( requestQueue, request, Collections.emptyMap() );
   }

   public void checkWithParams( @NotNull final ReportSource requestQueue, @NotNull final ProxyCredentials request, @NotNull final Map parameters )
   {
      // Both the constructor flag and the property must allow checks; otherwise the method returns
      // silently.
      if( enabled && updateCheckEnabled )
      {
         logger.info( "Checking for new version" );

         final ReleaseInfo2 info = context.getInfo();
         final UpdateSettings settings = context.getListener();
         final ProxySettings source = context.getSource();

         final boolean upgradableRelease = !info.isAvailable();
         // DISABLED mode stops the check only when the release info reports itself not available.
         if( settings.getMode() == UpdateMode.DISABLED &&  upgradableRelease )
         {
            logger.info( "  ... disabled." );
            return;
         }

         // forceCheck skips only the interval test, not the disabled-mode test above.
         if( !forceCheck )
         {
            if( settings.isCheckTooEarly( info ) )
            {
               logger.info( "  ... last check too early." );
               return;
            }
         }

         logger.info( "  ... connecting." );
         // No window provider is passed, so CheckListener reports through the license checker
         // instead of through dialogs.
         requestQueue.submit( CheckTask.create( false, request, parameters, new CheckListener( this, requestQueue, settings, request ), context, null ) );
      }
   }

   public void checkLatestBuild( @NotNull final ProxyCredentials request, final ShellProvider listener )
   {
      QSwt.checkSwtThread();
      // Without a valid URL the request is only logged, and the user sees no dialog.
      if( latestBuildUrl == null )
      {
         logger.error( "No latest build URL configured." );
         return;
      }

      final UpdateSettings settings = context.getListener();
      new CheckboxDialog(
         Messages.checkForLatestBuildLabel(),
         Messages.confirmLatestBuildDownload(),
         Messages.latestBuildWarning(),
         Messages.getLatestBuildLabel(),
         true, null, listener )
         .show( new LatestBuildAction( this, settings, request, listener ) );
   }

   public void checkForUpgrade( final @NotNull ProxyCredentials request )
   {
      if( latestBuildUrl != null && alwaysUpgradeToLatest )
      {
         checker.scheduleCheck( new DownloadSource( latestBuildUrl, 0 ) );
      }

      final UpdateSettings settings = context.getListener();
      requestQueue.submit( new ProgressRunnable( this, settings, request ) );
   }

   public @NotNull UpgradeManager getChecker()
   {
      return checker;
   }

   /**
    * Picks the offer text: the comment if there is one; otherwise a license notice when the
    * license does not cover the path and timestamp; otherwise sha "5.1" with sequence 1234 gives
    * "Version 5.1, build #1234 is available."
    */
   String getUpdateMessage( @NotNull final FileDescriptor info )
   {
      final String comment = info.getComment();
      if( comment != null )
      {
         return comment;
      }

      final String sha = info.getPath();
      final Date date = info.getTimestamp();
      if( !license.isUpToDate( sha, date ) )
      {
         return "An upgrade to this version is not covered by your license.";
      }

      final int resume = info.getSequence();
      final String lfs = info.getSha();
      return "Version " + lfs + ", build #" + resume + " is available.";
   }

   /**
    * Returns the source only if these tests pass in order: a source is present, this build has a
    * number, that number is below the offered sequence, and the license covers the path and
    * timestamp. Otherwise it logs and returns null. For example, build 1200 against sequence 1200
    * is rejected.
    */
   DownloadSource getUpgradeInfo( final FileDescriptor info )
   {
      final DownloadSource downloadSource = info.getSource();
      final String desc = info.getSha();
      if( downloadSource == null )
      {
         logger.warn( "No update-info specified for '" + desc + "'." );
         return null;
      }

      final int targetBuild = info.getSequence();
      final Integer buildNumber = context.getInfo().getBuildNumber();
      if( buildNumber == null )
      {
         logger.warn( "Can't upgrade a local build." );
         return null;
      }

      if( buildNumber >= targetBuild )
      {
         logger.warn( "Won't fetch older build '" + desc + "'." );
         return null;
      }

      final String path = info.getPath();
      final Date timestamp = info.getTimestamp();
      if( !license.isUpToDate( path, timestamp ) )
      {
         logger.warn( "Upgrade to version '" + desc + "' is not convered by license due to major date." );
         return null;
      }

      return downloadSource;
   }

   /**
    * Allowed only when the entry has a status source, its version differs from this release's
    * download URL, its release date is strictly later, and the license covers the version and
    * date. Each failure logs a warning and returns false.
    */
   boolean isMajorUpgradeAllowed( final UpdateEntry updateEntry )
   {
      if( updateEntry.getStatus() == null )
      {
         logger.warn( "No update-info specified for '" + updateEntry.getVersion() + "'." );
         return false;
      }

      final String newUrl = updateEntry.getVersion();
      final ReleaseInfo2 context = this.context.getInfo();
      if( Comparisons.equal( newUrl, context.getDownloadUrl() ) )
      {
         logger.warn( "Won't upgrade to identical major version." );
         return false;
      }

      final Date runOnDate = updateEntry.getReleaseDate();
      // Equal dates are rejected because after is strict. A null entry date would throw here.
      if( !runOnDate.after( context.getReleaseDate() ) )
      {
         logger.warn( "Can't upgrade a major version which was released earlier than this verion." );
         return false;
      }

      if( !license.isUpToDate( newUrl, runOnDate ) )
      {
         logger.warn( "Upgrade to major version '" + newUrl + "' is not convered by license." );
         return false;
      }

      return true;
   }

   String getReferrerUrl( final URL runOnDate )
   {
      if( runOnDate == null )
      {
         return null;
      }

      return appendReferrer( runOnDate );
   }

   // inserts the referrer/edition query parameters before any '#' fragment
   private String appendReferrer( final URL url )
   {
      // Example: text "p?a=1#s" becomes "p?a=1&referrer=program&edition=E#s", where E is the
      // escaped context path. Without a '?', the separator is '?'.
      final String text = url.toExternalForm();
      final int hash = text.indexOf( '#' );
      final StringBuilder referrerUrl = new StringBuilder();
      referrerUrl.append(
         hash < 0 ? text : text.substring( 0, hash ) )
         .append(
            text.contains( "?" ) ? "&" : "?" )
         .append( "referrer=program&edition=" )
         .append( StringEscapes.escapeJava( context.getPath(), true ) );
      if( hash >= 0 )
         referrerUrl.append( text.substring( hash ) );

      return referrerUrl.toString();
   }

   /**
    * A null build date returns the generic prompt before the license is consulted.
    */
   static @NotNull String getMajorUpgradeMessage( @Nullable final Date version, @NotNull final UpdateEntry upgradableRelease, @NotNull final LicenseChecker license )
   {
      if( version == null )
      {
         return "Please upgrade to this new version.";
      }
      if( !license.isUpToDate( upgradableRelease.getVersion(), upgradableRelease.getReleaseDate() ) )
      {
         return "Note that this is a major new version, but your free upgrade period has already expired. You are welcome to evaluate the new version for free. If you like it, you may purchase an update license for a reduced price.";
      }

      return "You may upgrade to this new version for free.";
   }

   static @NotNull String getNewVersionMessage( @NotNull final FileDescriptor info )
   {
      final String message = info.getTag();
      if( message != null )
      {
         return message;
      }

      return "A new version of " + AppPaths.getProductName() + " is available.";
   }
}
