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
   private final LicenseStore updateService;
   private final SettingsManager sessionContext;
   private final DisplayContext mainFrame;
   private final LicenseFileHolder project;
   private final LicenseTexts2 layout;
   final UpdateChecker updateChecker;
   private final AboutDialogLauncher diffRunner;
   private final HasPanelSource viewer;
   private final ViewModelProvider opener;
   private final Restarter updateListener;
   MainWindow activeSession;

   public AppContainer(@NotNull AppPaths2 workspace, @NotNull LicenseChecker2 projectLicenseProvider, @NotNull LicenseStore updateService, LicenseTexts2 layout, @NotNull SettingsManager sessionContext, @NotNull NotificationCenter settings, @NotNull Display display, @NotNull ReportSource preferences) {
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
         this.registry = new ActionRegistry3();
         this.selectionModel = new SettingsStores();
         this.project = projectLicenseProvider;
         this.workspace = workspace;
         this.updateService = updateService;
         this.layout = layout;
         this.sessionContext = sessionContext;
         this.settings = settings;
         this.preferences = preferences;
          this.mainFrame = (DisplayContext)Assertions.checkNotNull(QSwt.callSync(new SessionFactory(this, sessionContext, display)));
         this.updateListener = new ShellScriptLocator(this, workspace, this.mainFrame, -1);
         this.updateChecker = createUpdateChecker(preferences, this.project, this.settings, sessionContext, this.updateListener);
         this.diffRunner = new AboutDialogLauncher(this.project, this.workspace, sessionContext.getSettingsStore(), preferences);
         this.viewer = new ProjectSession(preferences, sessionContext);
         DateFormatter dateFormatter = new DateFormatter();
         this.opener = new ContextProvider(this, sessionContext, dateFormatter);
         License license = this.project.getLicense();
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
   public LicenseStore getUpdateService() {
       LicenseStore updateService = this.updateService;
      if (updateService == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return updateService;
      }
   }

   public UpdateChecker getUpdateChecker() {
      return this.updateChecker;
   }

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

   public void startComparisonWithCallback(File leftFile, FileEncoding leftEncoding, File rightFile, FileEncoding rightEncoding, Runnable completionCallback, ShellProvider parentShell) {
      FileCompareView.compareFiles(this, leftFile, leftEncoding, rightFile, rightEncoding, completionCallback, parentShell, false, Callbacks.NONE);
   }

   public void dispatch(Project project) {
      ProjectOpener.forContainer(this).open(project);
   }

   public void syncFiles(File leftDir, File rightDir) {
      Project project = this.sessionContext.getProjectStore().createProject(leftDir, rightDir, this.sessionContext.getSettingsStore().getDirectoryCompare().getDefaults());
      ProjectOpener.forContainer(this).open(project);
      this.sessionContext.getHistoryStore().recordComparison(leftDir, rightDir, this.sessionContext.getSettingsStore().getMaxHistoryEntries());
   }

   public void startMerge(File leftFile, FileEncoding leftEncoding, File rightFile, FileEncoding rightEncoding, File baseFile, FileEncoding baseEncoding) {
      if (leftEncoding == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else if (rightEncoding == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
      } else if (baseEncoding == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
      } else {
         FileMergeEditor view = FileMergeEditor.create(this);
         view.setInputs(leftFile, leftEncoding, rightFile, rightEncoding, baseFile, baseEncoding);
      }
   }

   public void openSession(CommandLineOptions params) {
      if (this.activeSession != null) {
         this.activeSession.activate();
      } else {
         File leftFile = params != null ? params.getLeftPath() : null;
         File rightFile = params != null ? params.getRightPath() : null;
         File baseFile = params != null ? params.getBasePath() : null;
         this.activeSession = new MainWindow(leftFile, rightFile, baseFile, this);
         this.activeSession.addLifecycleListener(new StateListener(this));
         this.activeSession.open();
         this.activeSession.getShell().forceActive();
         this.refreshLayout();
      }
   }

   public void dispatchRequest(@NotNull CommandLineOptions params) {
      if (params == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         FileEncoding autoEncoding = FileEncoding.auto();
         if (params.isNeedsCopy()) {
            this.startComparison(params.getLeftPath(), autoEncoding, params.getRightPath(), autoEncoding, null, Callbacks.NONE);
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
      UpgradeFailureReporter updateChecker = new UpgradeFailureReporter(this, true, initialDelay);
      updateChecker.setDelay(28800000L);
      updateChecker.start();
   }

   public Restarter getUpdateListener() {
      return this.updateListener;
   }

   private static UpdateChecker createUpdateChecker(ReportSource handler, LicenseFileHolder project, NotificationCenter layout, SettingsManager context, Restarter listener) {
       License license = project.getLicense();
      AppFactory factory = AppFactory.current();
       LanguageInfo languageInfo = new LanguageInfo(CompactNumber.parse("5aI-xp9>r-gley2-e8dPX-JnTZl-R<XJQ-pqy0X-4laFU-OKEcD-r9vtI-5KIbj-lh0re-lfsNC-gZnbp-dzjCZ-OTIdB-SJdHR-2rA0C-pIP<d-7bqOX-T3qWK-PQzd4-MgO2L-Mqnkw-tcdR9-GMiVi-6WVxu-rJs<P-zm8RM-ZKLdN-c6KTF-FLXLY-Agv4D-yYWD6-KELuk-dn2gJ-E9rl0-iSm8k-PhlkW-AvsJH-k5YTY-JlR7C-Eglt<-P2cIg-Pgwqw-w9L7T-yzg4y-r02p6-8mgQe-JdaZT-<tagU-ywLdv-TzT>g->dD1o-q01PB-nk6zI-YpHt4-SpAp5-8QlYF-7k2Hq-Jjo8i-k297v-xFJEE-ExncN-gonDk-L0ETh-NwllL-FZ1kD-aA6lH-J4jw1-IDlGf-B07gn-YU8G0-9D>um-2ptYj-FQ5Bw-kvxuL-kES10-K3Y<s-jBUeb-GJ5we-kyXi8-1TTij-RQmIH-b2<ha-F225V-mIzDb-54BNi-6qIjR-6prs>-Hn>bu-DfhLu-1bzgw-ZWAp9-N>qXO-JIn5x-QAtxu-dkJA<-tXL9h-suC88-1tYJG-WD4<y-DdUqF-ce<iI-csRL9-aW8bc-5XO9>-zlwvO-Fh61e-VdT8Q-VmSep-WgBfb-h0Zlm-b1OqU-CBYYm-5OqHq-f8Ez9-Tb1YS-KZJXi-ILyBY-rOr4x-lKALo-i19Cv-gMwNS-cx4uN-ppmH6-2oLSL-Rdel3-xI1HR-WCd7n-ZKiEU-iZBvh-rfQxG-iW8Ua-FI6jc-6GFO3-y8twJ"), CompactNumber.parse("3A-AhNWn-MOYBn-bxJiB-sS6vd-WgLzl-JpRRr-LZAKh-YVlbm-<Ljge-iTJKc-VYipH-bTDKP-RQrCE-5lXZH-EP6sv-wDHh2-nSSnh-4JcSe-QSQ7h-l294x-Gv5Lj-GuBiQ-Ej93k-Z6I3k-xL7aC-FFs<2-gve68-W2vU>-15OMg-zu<Zq-1o<mA-vMb0G-o8aIt-rRkiA-u2ayy-UA<9L-TVpiE-fPP87-i9aGG-gYMO<-yfDIZ-NpHyh->6RmF-vj<np-CHRmf-4IhYw-EKRPU-8fh9v-H>Cw1-nipgs-ovCbt-pGv9L-fFpdP-z0FpE-liXAE-EQIDi-dqOgn-cFeH2-q2jFv-0P4dO-ff91X-IroP7-A186o-3SsDH-Bvpua-KxCsE-RaZBb-UCrvL"));
       String changelog = "http://www.vendor.example/nortania/changelog" + (factory.isEap() ? "-eap" : "") + ".txt";
       Preferences settings = context.getSettingsStore();
       UpdateSettings updateCheck = settings.getUpdateCheck();
      UiHost uiHost = new UiHost(license.getDescription(), factory, updateCheck, settings.getProxySettings(), new ConfigSourceAdapter(settings), handler);
        URL updateUrl = buildUpdateUrl(settings.getListSettings(), license, factory);
       Set channels = new HashSet();
       String current = OperatingSystem.current == OperatingSystem.WIN32 ? "win" : OperatingSystem.current.getName();
       channels.add(current);
       UpdateRequest request = new UpdateRequest(updateUrl, factory, license.getLicenseType(), channels, AppInfo.getSource(), updateCheck, settings.getProxySettings(), "check", languageInfo);
       UpdateChecker2 updateChecker = new UpdateChecker2(layout, listener, changelog, "http://www.vendor.example/nortania/autoupdated?build=", uiHost, license);
      return new UpdateChecker(updateChecker, request, true, license.getFreeUpdatesUntil(), uiHost, handler, "http://www.vendor.example/updates/nortania/latest-" + factory.getChannel());
   }

   @NotNull
    private static URL buildUpdateUrl(LicensePolicy policy, License licenseHost, AppFactory appInfo) {
       URL url;
      try {
          StringBuilder sb = new StringBuilder();
          sb.append("http://www.vendor.example/nortania/autoupdate");
          sb.append("?type=");
          sb.append(LicensePolicy.getEvaluationType(policy, licenseHost));
          sb.append("&version=");
          sb.append(appInfo.getVersion());
          sb.append("&os=");
          sb.append(SystemProperties.OS_NAME);
         url = new URL(sb.toString());
      } catch (MalformedURLException e) {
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
