/*
 * Central application object. The constructor wires the settings, license, update and window
 * services, creates the display context and builds the update checker. Later calls use those
 * services to open file comparisons, directory syncs, three-way merges or the single main window.
 * dispatchRequest routes one set of command-line options to exactly one of those paths.
 * openSession starts the update checks once a new main window is open. Every update, changelog and
 * autoupdate URL here is built from updateServer(), so that property moves all of them together.
 */
package nortania;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;

public final class AppContainer {
   private final ActionRegistry3 registry;
   private final SettingsStores selectionModel;
   private final NotificationCenter settings;
   private final ReportSource preferences;
   private final AppPaths2 workspace;
   private final LicenseUpdater updateService;
   private final SettingsManager sessionContext;
   private final DisplayContext mainFrame;
   private final UpdateSchedule project;
   private final LicenseTexts2 layout;
   final UpdateChecker updateChecker;
   private final AboutDialogLauncher diffRunner;
   private final HasPanelSource viewer;
   private final ViewModelProvider opener;
   private final Restarter updateListener;
   /**
    * The one main window, null until openSession first runs. It is package-visible and not final,
    * and nothing in this class clears it.
    */
   MainWindow activeSession;

   /**
    * Every argument except layout is rejected when null. The number in each message is the
    * parameter's position, which is why 3 never appears.
    */
   public AppContainer(@NotNull AppPaths2 workspace, @NotNull UpdateSchedule projectLicenseProvider, @NotNull LicenseUpdater updateService, LicenseTexts2 layout, @NotNull SettingsManager sessionContext, @NotNull NotificationCenter settings, @NotNull Display display, @NotNull ReportSource preferences) {
      if (workspace == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (projectLicenseProvider == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else if (updateService == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      } else if (sessionContext == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
      } else if (settings == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
      } else if (display == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
      } else if (preferences == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
      } else {
         // The registry and selection model are created here rather than passed in, so each
         // container owns fresh instances.
         this.registry = new ActionRegistry3();
         this.selectionModel = new SettingsStores();
         this.project = projectLicenseProvider;
         this.workspace = workspace;
         this.updateService = updateService;
         this.layout = layout;
         this.sessionContext = sessionContext;
         this.settings = settings;
         this.preferences = preferences;
          // SessionFactory runs through QSwt.callSync and its result is checked non-null and then
          // cast. It receives this while updateChecker, diffRunner, viewer and opener are still
          // unassigned, so any getter it calls for those returns null at that point.
          this.mainFrame = (DisplayContext)Assertions.checkNotNull(QSwt.callSync(new SessionFactory(this, sessionContext, display)));
         // This needs mainFrame, so it must come after the line above. It must also come before
         // createUpdateChecker, which takes this listener.
         this.updateListener = new ShellScriptLocator(this, workspace, this.mainFrame, -1);
         // project, settings and sessionContext must already be assigned, because their fields are
         // passed to this static factory.
         this.updateChecker = createUpdateChecker(preferences, this.project, this.settings, sessionContext, this.updateListener);
         this.diffRunner = new AboutDialogLauncher(this.project, this.workspace, sessionContext.getSettingsStore(), preferences);
         this.viewer = new ProjectSession(preferences, sessionContext);
         DateFormatter dateFormatter = new DateFormatter();
         this.opener = new ContextProvider(this, sessionContext, dateFormatter);
         UpdateState license = this.project.getLicense();
         // The asynchronous license check starts only for a license that has an expiry and is not
         // in a demo period. For example, a license with an expiry and a demo period skips it, and
         // so does a license with no expiry.
         if (license.hasExpiry() && !license.hasDemoPeriod()) {
            this.updateService.checkAsync(this.settings);
         }

      }
   }

   public ViewModelProvider getOpener() {
      return this.opener;
   }

   public HasPanelSource getViewer() {
      return this.viewer;
   }

   public SettingsManager getSessionContext() {
      return this.sessionContext;
   }

   public SettingsStores getSelectionModel() {
      return this.selectionModel;
   }

   public AboutDialogLauncher getDiffRunner() {
      return this.diffRunner;
   }

   public ActionRegistry3 getRegistry() {
      return this.registry;
   }

   public DisplayContext getMainFrame() {
      return this.mainFrame;
   }

   public LicenseFileHolder getProject() {
      return this.project;
   }

   public NotificationCenter getSettings() {
      return this.settings;
   }

   public LicenseTexts2 getLayout() {
      return this.layout;
   }

   @NotNull
   public LicenseUpdater getUpdateService() {
       LicenseUpdater updateService = this.updateService;
      if (updateService == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return updateService;
      }
   }

   public UpdateChecker getUpdateChecker() {
      return this.updateChecker;
   }

   /**
    * leftFile, rightFile and preferredShell may be null; the two encodings and the callback may
    * not. The work is delegated to compareFilesOrAsk with this container.
    */
   public void startComparison(File leftFile, FileEncoding leftEncoding, File rightFile, FileEncoding rightEncoding, ShellProvider preferredShell, Runnable completionCallback) {
      if (leftEncoding == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else if (rightEncoding == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
      } else if (completionCallback == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
      } else {
         FileCompareView.compareFilesOrAsk(this, leftFile, leftEncoding, rightFile, rightEncoding, preferredShell, completionCallback);
      }
   }

   /**
    * No arguments are checked here. In this signature the callback comes before the shell, unlike
    * startComparison. compareFiles receives false and a no-op runnable as its last two arguments.
    */
   public void startComparisonWithCallback(File leftFile, FileEncoding leftEncoding, File rightFile, FileEncoding rightEncoding, Runnable completionCallback, ShellProvider parentShell) {
      FileCompareView.compareFiles(this, leftFile, leftEncoding, rightFile, rightEncoding, completionCallback, parentShell, false, Runnables.NO_OP);
   }

   public void dispatch(Project project) {
      ProjectOpener.forContainer(this).open(project);
   }

   public void syncFiles(File leftDir, File rightDir) {
      // The directory pair is looked up or created with the default directory-compare profile
      // settings. It is opened next and only then recorded in history, together with the
      // configured maximum history size.
      Project project = this.sessionContext.getProjectStore().getOrCreateProject(leftDir, rightDir, this.sessionContext.getSettingsStore().getDirectoryCompare().getDefaultProfileSettings());
      ProjectOpener.forContainer(this).open(project);
      this.sessionContext.getHistoryStore().addDirectoryCompareEntry(leftDir, rightDir, this.sessionContext.getSettingsStore().getMaxHistoryEntries());
   }

   /**
    * Only the encodings are checked. The three files, including baseFile, may be null as far as
    * this method is concerned.
    */
   public void startMerge(File leftFile, FileEncoding leftEncoding, File rightFile, FileEncoding rightEncoding, File baseFile, FileEncoding baseEncoding) {
      if (leftEncoding == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else if (rightEncoding == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
      } else if (baseEncoding == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
      } else {
         // The editor is created first and gets its inputs afterwards.
         FileMergeEditor view = FileMergeEditor.create(this);
         view.setInputs(leftFile, leftEncoding, rightFile, rightEncoding, baseFile, baseEncoding);
      }
   }

   public void openSession(CommandLineOptions params) {
      // There is at most one main window per container. A later call only activates it and ignores
      // params.
      if (this.activeSession != null) {
         this.activeSession.activate();
      } else {
         // A null params produces a window with no preset left, right or base path.
         File leftFile = params != null ? params.getLeftPath() : null;
         File rightFile = params != null ? params.getRightPath() : null;
         File baseFile = params != null ? params.getBasePath() : null;
         this.activeSession = new MainWindow(leftFile, rightFile, baseFile, this);
         this.activeSession.addLifecycleListener(new StateListener(this));
         this.activeSession.open();
         this.activeSession.getShell().forceActive();
         // Update checks run only when a new window opens, not when an existing one is
         // reactivated.
         this.refreshLayout();
      }
   }

   /**
    * The checks run in a fixed priority, and only the first true flag counts. Options with both
    * isNeedsCopy and isDirectoryMode true start a file comparison, not a directory sync. Options
    * with no flag set open or activate the main window.
    */
   public void dispatchRequest(@NotNull CommandLineOptions params) {
      if (params == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         // A single auto-detect encoding instance is shared by every side of whichever operation
         // runs.
         FileEncoding autoEncoding = FileEncoding.auto();
         if (params.isNeedsCopy()) {
            // No shell and a no-op callback are passed, so nothing runs when this comparison
            // finishes.
            this.startComparison(params.getLeftPath(), autoEncoding, params.getRightPath(), autoEncoding, null, Runnables.NO_OP);
         } else if (params.isDirectoryMode()) {
            this.syncFiles(params.getLeftPath(), params.getRightPath());
         } else if (params.isHasConflicts()) {
            this.startMerge(params.getLeftPath(), autoEncoding, params.getRightPath(), autoEncoding, params.getBasePath(), autoEncoding);
         } else {
            this.openSession(params);
         }

      }
   }

   public void refreshLayout() {
      // The proxy password is read once and the same value goes to both checks, with the upgrade
      // check first.
      ProxyPassword proxyPassword = this.sessionContext.getSettingsStore().getProxyPassword();
      this.updateChecker.checkForUpgrade(proxyPassword);
      this.updateChecker.checkFor(this.preferences, proxyPassword);
   }

   public AppPaths2 getWorkspace() {
      return this.workspace;
   }

   public ReportSource getPreferences() {
      return this.preferences;
   }

   public void scheduleUpdateCheck(Boolean initialDelay) {
      // Each call builds and starts a new reporter, and no reference is kept. Earlier schedules
      // are therefore not cancelled here. The delay is set before start().
      UpgradeFailureReporter updateChecker = new UpgradeFailureReporter(this, true, initialDelay);
      updateChecker.setDelay(28800000L);
      updateChecker.start();
   }

   public Restarter getUpdateListener() {
      return this.updateListener;
   }

   private static UpdateChecker createUpdateChecker(ReportSource handler, LicenseFileHolder project, NotificationCenter layout, SettingsManager context, Restarter listener) {
       // Assembles the update checker from the license, the current AppFactory and the settings
       // store. Three URLs from updateServer() go into its parts: changelog, autoupdated and
       // latest.
       UpdateState license = project.getLicense();
      AppFactory factory = AppFactory.current();
       // languageInfo is not used again in this method except as the last argument of the
       // UpdateRequest below.
       Pair languageInfo = new Pair(CompactNumber.parse("2W-2CAUZ-yy2VA-c3SAY-amBdm-YX2HY-WbboU-5eh0M-WCX8g-XejNK-3qA1T-khFZn-JfWwg->p07c-8V1GJ-aPFtg-y0Qij-1toEC-G3j4k-yQAHo-dAzc1-4nLUD-MbJLk-2BtEN-NJ0vR-YVISH-rP<hx-WP0j3-4ANOy-rSyQ<-2fRIl-nEuCB-WzJ0G-4iQ<v-jzlqc-aUEav-z1u3a-hmXm3-eYZui-AlRgL-XSkGF-2zDTf-Lj9Aw-1mIbC-KKV0P-XROwR-Bgx1M-v>QOt-VsGqL-W5pV>-bQ>>>-41XkM-XyLwu-LhDxK-KJDgj-QEbYO-DLm<u-K0ytz-vArSA-XD3vv-cEx70-PmIg1-wmkoI-oYsYD-fc1Yd-<HcT0-LW5nJ-xWQeg-NUGyV"), CompactNumber.parse("G01"));
       // An EAP build gets <server>/nortania/changelog-eap.txt; any other build gets
       // <server>/nortania/changelog.txt.
       String changelog = updateServer() + "/nortania/changelog" + (factory.isEap() ? "-eap" : "") + ".txt";
       Preferences settings = context.getSettingsStore();
       UpdateSettings updateCheck = settings.getUpdateCheck();
      // UiHost gets the same updateCheck and proxy settings objects that the UpdateRequest
      // receives, so both work from one configuration.
      UiHost uiHost = new UiHost(license.getDescription(), factory, updateCheck, settings.getProxySettings(), new ConfigSourceAdapter(settings), handler);
        URL updateUrl = buildUpdateUrl(settings.getListSettings(), license, factory);
       Set channels = new HashSet();
       // The channel set holds exactly one entry: "win" on WIN32, otherwise the name of
       // OperatingSystem.current.
       String current = OperatingSystem.current == OperatingSystem.WIN32 ? "win" : OperatingSystem.current.getName();
       channels.add(current);
       UpdateRequest request = new UpdateRequest(updateUrl, factory, license.getLicenseType(), channels, AppPaths.getEdition(), updateCheck, settings.getProxySettings(), "check", languageInfo);
       // The autoupdated URL is passed ending in "build=" with no value after it.
       UpdateChecker2 updateChecker = new UpdateChecker2(layout, listener, changelog, updateServer() + "/nortania/autoupdated?build=", uiHost, license);
      // The last URL ends with the factory's channel; a channel named "x" gives
      // <server>/updates/nortania/latest-x.
      return new UpdateChecker(updateChecker, request, true, license.getFreeUpdatesUntil(), uiHost, handler, updateServer() + "/updates/nortania/latest-" + factory.getChannel());
   }

   /**
    * The update server: the vendor's, unless nortania.updateServer points elsewhere (the stand-in of stubs/).
    */
   private static String updateServer() {
      return SystemProperties.getPrefixedProperty("updateServer", "http://www.vendor.example");
   }

   @NotNull
    private static URL buildUpdateUrl(LicensePolicy policy, UpdateState licenseHost, AppFactory appInfo) {
       URL url;
      try {
          StringBuilder sb = new StringBuilder();
          sb.append(updateServer() + "/nortania/autoupdate");
          sb.append("?type=");
          sb.append(LicensePolicy.getEvaluationType(policy, licenseHost));
          sb.append("&version=");
          sb.append(appInfo.getVersion());
          sb.append("&os=");
          sb.append(SystemProperties.OS_NAME);
         url = new URL(sb.toString());
      } catch (MalformedURLException e) {
         // A malformed URL is treated as a program error and rethrown as BugException, so callers
         // never handle MalformedURLException.
         throw new BugException(e);
      }

       URL url2 = url;
      if (url2 == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return url2;
      }
   }
}
