/*
 * Replaces an installation directory with a new one built from a local update cache and its
 * manifest, driving a dialog through each stage. create runs doUpdate and then ends the VM.
 * doUpdate loads and filters the manifest, then scans the current installation against its
 * checksums file to sort paths into delete, copy and keep lists. It builds a sibling directory
 * from cached sources, writes and verifies its checksums, and swaps the two directories by
 * renaming. It then strips unchanged files from the backup and on Windows launches the new
 * executable. Each failure writes a report into updaterDir, shows an error and returns.
 */
package nortania;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Runs one update of installDir as a SortableFactory task; the progress listener passed to create
 * is split 1–30 for scanning, 30–60 for building, 60–90 for verifying and 90–100 for cleanup.
 */
final class Updater implements SortableFactory {
  static final LeveledLog LOG = Logging.getLogger("smartgit.updater");

  /**
   * Gives the backup directory suffix as twelve digits, from year down to minute, so two updates
   * started within the same minute produce the same backup name.
   */
  private static final DateFormat BACKUP_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");

  private final File installDir;
  private final int attempts;
  /**
   * Holds a lock whose file is left out of the scan; it must be released by waitForChecker before
   * installDir can be renamed.
   */
  private final FileLockHolder checker;
  private final File updaterDir;
  /**
   * Receives every stage change, warning, error and retry prompt; showRetryPrompt is used as a
   * blocking wait before a condition is checked again.
   */
  private final UpdateSteps dialog;
  /**
   * Runs the readers that drain an extractor process's output and error streams.
   */
  private final ReportSource executor;
  private final File logFile;

  /**
   * Only stores the arguments; attempts is handed to the control-file lookup in doUpdate.
   */
  public Updater(@NotNull File installDir, int attempts, @NotNull FileLockHolder checker, @NotNull File logFile, @NotNull File updaterDir, @NotNull UpdateSteps dialog, @NotNull ReportSource executor) {
    this.installDir = installDir;
    this.attempts = attempts;
    this.checker = checker;
    this.updaterDir = updaterDir;
    this.dialog = dialog;
    this.executor = executor;
    this.logFile = logFile;
  }

  /**
   * Whatever the outcome, ends the process with status 0 after doUpdate: cancellation is ignored
   * and any other throwable is logged and reported as an internal error, so the null return is
   * reached only if System.exit returns.
   */
  @Override
  public ResultHandler2 create(@NotNull final ProgressListener3 progressListener,
                               @NotNull final CancelToken cancelToken) {
    try {
      doUpdate(progressListener, cancelToken);
    }
    catch (final CancelledException4 ce) {
      // nop
    }
    catch (final Throwable t) {
      LOG.error(t.getMessage(), t);
      // The report text is the stack trace rendered as one bracketed list of frames, separate from
      // the throwable passed alongside it.
      InstallationUpdater.writeFailureReport("internal error: " + Arrays.toString(t.getStackTrace()), updaterDir, t);
    }

    System.exit(0);
    return null;
  }

  /**
   * Each stage either continues or shows an error and returns, so a failure before the renames
   * leaves installDir untouched; a leftover targetDir then blocks the next run at the existence
   * check.
   */
  public void doUpdate(@NotNull final ProgressListener3 progressListener,
                       @NotNull final CancelToken cancelToken)
      throws CancelledException4 {

    dialog.showPreparing();

    // Checked before anything else because every failure report below is written into this
    // directory.
    if (!updaterDir.isDirectory()) {
      LOG.error("Updater directory '" + updaterDir + "' does not exist.");
      InstallationUpdater.writeFailureReport("updater directory does not exist", updaterDir, null);

      dialog.showError("The updater-directory couldn't be prepared.",
          "Please download a fresh " + AppPaths.getAppName() + " bundle from the website.");
      return;
    }

    final UpdateManifest control;
    final File controlFile;
    final File sourceDir;
    try {
      // Resolves the manifest file of the downloaded update; any IOException from here, from
      // parsing it or from creating updaterDir is reported as a damaged cache.
      controlFile = BootloaderSupport.getControlFile(BootloaderSupport.getUpdatesFile(AppPaths.getProductDirectory(), AppPaths.getDataFolderName(), AppFactory.getInstance().getDownloadUrl()), attempts);

      try (FileInputStream is = new FileInputStream(controlFile)) {
        control = UpdateManifest.parseUnchecked(is);
      }

      sourceDir = BootloaderSupport.getRepoDirectory(AppPaths.getProductDirectory(), AppPaths.getDataFolderName());

      FileUtils.forceMkdirs(updaterDir);
    }
    catch (IOException ie) {
      LOG.error(ie.getMessage(), ie);
      InstallationUpdater.writeFailureReport("local update cache damaged", updaterDir, ie);

      dialog.showError("Local update cache damaged.",
          "Please download a fresh " + AppPaths.getAppName() + " bundle from the website.");
      return;
    }

    // Collects the manifest entries that will be installed and verified; skip holds archives left
    // out on Windows, and archives holds every archive seen so far.
    final List<UpdateContext> controlContexts = new ArrayList<>();
    final Set<RepositoryPath> skip = new HashSet<>();
    final Set<RepositoryPath> archives = new HashSet<>();
    // Relies on getSortedFiles returning an archive before the entries inside it, since the parent
    // walk below only finds archives already added to the set.
    for (UpdateContext ctx : control.getSortedFiles()) {
      final FileKind kind = ctx.getKind();
      if (kind == FileKind.ARCHIVE) {
        final RepositoryPath archive = ctx.getProduct();
        archives.add(archive);
        // On Windows an archive is installed only if a directory with its relative path already
        // exists in the current installation; otherwise it and everything inside it is left out.
        if (Platform.isWindows()) {
          File templateDir = new File(installDir, archive.getRelativePath());
          if (!templateDir.isDirectory()) {
            skip.add(archive);
            continue;
          }
        }
      }
      else if (kind == FileKind.ARCHIVE_EXECUTABLE || kind == FileKind.ARCHIVE_FILE || kind == FileKind.ARCHIVE_LINK) {
        // Walks up from the entry until the nearest enclosing archive; as skip only holds
        // archives, skipped ends up true exactly when that nearest archive was skipped.
        boolean skipped = false;

        RepositoryPath parent = ctx.getProduct();
        while (!parent.isRoot()) {
          if (skip.contains(parent)) {
            skipped = true;
          }
          if (archives.contains(parent)) {
            break;
          }
          parent = parent.getParentNonNull();
        }

        // check for archive kind paths that lack an archive
        if (parent.isRoot()) {
          // Reached when the walk hits the root without meeting an archive, meaning an
          // archive-member entry has no archive entry in the manifest.
          LOG.error("No archive found for " + ctx.getProduct() + "'.");
          InstallationUpdater.writeFailureReport("no archive found for " + ctx.getProduct(), updaterDir, null);

          dialog.showError("Local update cache damaged.",
              "Please download a fresh " + AppPaths.getAppName() + " bundle from the website.");
          return;
        }

        if (skipped) {
          continue;
        }
      }

      // Entries reaching this point are also the ones written to and verified against the new
      // checksums file.
      controlContexts.add(ctx);

      // verify that all necessary sources exist
      final String relPath = ctx.getName();
      // A null name marks an entry with no cached source file of its own, so there is nothing to
      // check in sourceDir.
      if (relPath == null) {
        continue;
      }

      // Aborts on the first missing cached file, before anything on disk has changed.
      final File src = new File(sourceDir, relPath);
      if (!src.isFile()) {
        LOG.error(src + " does not exist.");
        InstallationUpdater.writeFailureReport("repo file does not exist: " + src.getName(), updaterDir, null);

        dialog.showError("Local update cache damaged.",
            "Please download a fresh " + AppPaths.getAppName() + " bundle from the website.");
        return;
      }
    }

    // prepare target directory
    final File targetDir;
    // The build directory sits next to installDir, e.g. /opt/app becomes /opt/app.new and
    // /Applications/X.app becomes /Applications/X.new.app, so the final swap is a rename within
    // one parent.
    String prefix = installDir.getAbsolutePath();
    if (prefix.endsWith(".app"))
      targetDir = new File(prefix.substring(0, prefix.length() - 4) + ".new.app");
    else
      targetDir = new File(prefix + ".new");

    // Keeps prompting until the user removes the directory, since building into an existing one
    // could mix in stale files.
    while (targetDir.exists()) {
      InstallationUpdater.writeFailureReport("temporary directory already exists", updaterDir, null);
      dialog.showRetryPrompt("Temporary directory '" + targetDir + " already exists.", "Please move it out of the way.");
    }

    // installDir is later renamed to this backup path, e.g. /opt/app plus ~backup and the
    // twelve-digit timestamp.
    final File oldDir = new File(prefix + "~backup" + BACKUP_DATE_FORMAT.format(new Date()));
    // Prompts once; the move into this path later retries its rename until it succeeds.
    if (oldDir.exists()) {
      InstallationUpdater.writeFailureReport("temporary directory already exists (2)", updaterDir, null);
      dialog.showRetryPrompt("Temporary directory '" + oldDir + " already exists.", "Please move it out of the way.");
    }

    // scan current installation
    final List<RepositoryPath> copyFiles;
    final List<RepositoryPath> removeFiles;
    final List<RepositoryPath> preserveFiles;
    final List<RepositoryPath> directories;
    try {
      // Decides per installed path whether it is deleted from the backup, copied into the new
      // installation, kept in the backup, or is a directory to prune.
      final FileLists lists = scanInstallation(installDir, checker, control,
          SubProgress.of(progressListener, 1L, 30L, 100L), cancelToken);

      copyFiles = lists.getCopyFiles();
      removeFiles = lists.getRemoveFiles();
      preserveFiles = lists.getPreserveFiles();
      directories = lists.getDirectories();

      // Clears any cancel request after the scan, which is the stage in this method that polls the
      // token.
      cancelToken.setCancelled(false);

      LOG.info("Files to preserve: " + preserveFiles);
      LOG.info("Files to delete: " + removeFiles);
      LOG.info("Files to copy: " + copyFiles);
    }
    catch (IOException ie) {
      LOG.error(ie.getMessage(), ie);
      InstallationUpdater.writeFailureReport("current installation broken or inaccessible", updaterDir, ie);

      dialog.showError("Current installation broken or inaccessible.",
          "Details:\n\n" + ie.getMessage() + "\n\n" +
              "For more information check:\n\n" + logFile.getAbsolutePath() + "\n\n" +
              "If the problem persists, please download a fresh bundle of " + AppPaths.getAppName() + " from the website.");
      return;
    }

    dialog.showBuilding();

    try {
      // Builds targetDir from cached sources plus the copy list taken from the current
      // installation.
      installFiles(installDir, targetDir, updaterDir, controlContexts, sourceDir, copyFiles, executor, SubProgress.of(progressListener, 30L, 60L, 100L));

      // Written before verification so the new installation carries the checksums that the next
      // update's scan will read.
      writeChecksumFile(BootloaderSupport.getChecksumsFile(targetDir), controlContexts);

      dialog.showVerifying();

      // Rehashes every non-archive entry in targetDir; an UpdateException here carries its own
      // label, message and details for the report and dialog.
      verifyInstallation(targetDir, controlContexts, SubProgress.of(progressListener, 60L, 90L, 100L));
    }
    catch (UpdateException ue) {
      LOG.error(ue.getMessage(), ue);
      InstallationUpdater.writeFailureReport(ue.getLabel(), updaterDir, ue);
      dialog.showError(ue.getMessage(), ue.getDetails() + "\n\n" +
          "For more information check:\n\n" + logFile.getAbsolutePath());
      return;
    }
    catch (IOException ie) {
      LOG.error(ie.getMessage(), ie);
      InstallationUpdater.writeFailureReport("building new installation failed", updaterDir, ie);

      dialog.showError("Building new installation failed.",
          "Make sure, there are no processes which might block the Updater to access " +
              targetDir + "\n\n" +
              "Details:\n\n" + ie.getMessage() + "\n\n" +
              "For more information check:\n\n" + logFile.getAbsolutePath());
      return;
    }

    dialog.showActivating();

    // Releases the lock before renaming, since a held file inside installDir can block the rename;
    // after ten failed tries it continues anyway and leaves the rename retries to cope.
    waitForChecker();

    // The old installation is moved aside first; the new one can only take its name once that path
    // is free.
    moveWithRetry(installDir, oldDir, dialog,
        "Activating new installation failed.",
        "Please finish all processes which might lock\n\n" +
            installDir + "\n\n" +
            "and thus prevent it to be renamed to\n\n" +
            oldDir, updaterDir);

    // If this step keeps failing the old installation is already in the backup, which is why the
    // message points to targetDir as a complete installation to move by hand.
    moveWithRetry(targetDir, installDir, dialog,
        "Activating new installation failed.",
        "Please finish all processes which might lock\n\n" +
            targetDir + "\n\n" +
            "and thus prevent it to be renamed to\n\n" +
            installDir + "\n\n" +
            "Note:\n\n" + targetDir + "\n\n" +
                "contains the ready prepared new " + AppPaths.getAppName() + " installation which you may manually move to\n\n" +
            installDir + "\n\n" +
                "as well.", updaterDir);

    dialog.showActivated();

    dialog.showCleaningUp();

    // Runs on the backup directory, which now holds the old installation; mutates removeFiles and
    // directories.
    boolean errors = removeOldFiles(oldDir, removeFiles, directories, SubProgress.ofPercent(progressListener, 90L, 100L));

    // Failed file deletions take priority; otherwise a backup directory that still exists means
    // files were kept because they changed or were not listed, e.g. a user-edited file whose hash
    // no longer matches its checksum line.
    if (errors) {
      dialog.showWarning("Cleaning up old installation failed.",
          "Certain files could not be removed from\n\n" +
              oldDir + "\n\n" +
              "Nevertheless the new " + AppPaths.getAppName() + " installation is fully functional.");
    }
    else if (oldDir.isDirectory()) {
      dialog.showWarning("Old installation has not been removed due to changes.",
          "There have been unexpected changes to previously installed files. These changes have been backed up to\n\n" + oldDir);
    }

    // Sets the bar to full regardless of how the last sub-range ended.
    progressListener.progress(100L, 100L);

    // Keeps the returned file so it can be deleted if launching fails; it may be null.
    File statusFile = InstallationUpdater.writeFailureReport("almost done", updaterDir, null);

    try {
      // Launches only on Windows; on other platforms this returns at once.
      openInstallation(installDir, control);
    }
    catch (IOException ie) {
      LOG.error(ie.getMessage(), ie);
      InstallationUpdater.writeFailureReport("launching application failed", updaterDir, ie);

      if (statusFile != null) {
        statusFile.delete();
      }

      dialog.showError("Launching " + AppPaths.getAppName() + " failed.",
          "The installation at\n\n" + installDir + "\n\n" +
              "is ready prepared, however launching " + AppPaths.getAppName() + " failed du to following problem:\n\n" + ie.getMessage());
      return;
    }

    try {
      // Only runs after a launch attempt that threw no exception; a failure here is logged and
      // reported without showing a dialog.
      InstallationUpdater.markSuccess(updaterDir);
    }
    catch (IOException ie) {
      LOG.error(ie.getMessage(), ie);
      InstallationUpdater.writeFailureReport("creating success file failed", updaterDir, ie);
      return;
    }

    // give the launched application a moment before the VM exits
    Sleeper.sleep(2.0);
  }

  /**
   * Tries up to ten times with a one-second pause between attempts and returns silently if the
   * lock is never released.
   */
  private void waitForChecker() {
    for (int i = 0; i < 10; ++i) {
      if (checker.release()) {
        return;
      }

      Sleeper.sleep(1.0);
    }
  }

  /**
   * Reads the old checksums file into a map from installed file to recorded hash, then classifies
   * every path under installDir; lists are returned parent-first except directories, which come
   * child-first.
   */
  private static FileLists scanInstallation(@NotNull File installDir, @NotNull FileLockHolder checker, @NotNull UpdateManifest control, @NotNull ProgressListener3 progressListener, CancelToken cancelToken)
      throws IOException, CancelledException4 {
    // On Mac a checksums file missing from its usual place is looked for by the same name at the
    // top of installDir.
    File hashFile = BootloaderSupport.getChecksumsFile(installDir);
    if (!hashFile.isFile()) {
      if (Platform.isMac()) {
        // fallback
        File hashFile2 = new File(installDir, hashFile.getName());
        if (!hashFile2.isFile()) {
          throw new IOException("Checksums files '" + hashFile + "' '" + hashFile2 + "' do not exist.");
        }

        hashFile = hashFile2;
      }
      else {
        throw new IOException("Checksums file '" + hashFile + "' does not exist.");
      }
    }

    // The key is built from the second column and the value is the first column, matching the
    // hash-then-path lines that writeChecksumFile produces.
    final Map<File, String> hashes = new HashMap<>();

    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(hashFile), StandardCharsets.UTF_8))) {
      String line = reader.readLine();
      while (line != null) {
        // Each line must split into exactly two tab-separated fields; any other line aborts the
        // scan as a broken installation.
        List<String> parts = StringUtils.splitWithDelimiters(line, "\t", false);
        if (parts.size() != 2) {
          throw new IOException("Checksums file '" + hashFile + "': invalid line '" + line + "'.");
        }

        final String product = parts.get(0);
        final String checksum = parts.get(1);

        hashes.put(new File(installDir, checksum), product);
        line = reader.readLine();
      }
    }

    final List<RepositoryPath> copyFiles = new ArrayList<>();
    final List<RepositoryPath> removeFiles = new ArrayList<>();
    final List<RepositoryPath> directories = new ArrayList<>();

    final Set<RepositoryPath> allFiles = new HashSet<>();
    // Lists files and directories at any depth; the ProgressIterable cast assumes listFiles
    // returns a List of File.
    for (File file : new ProgressIterable<>((List<File>) FileUtils.listFiles(installDir, Integer.MAX_VALUE), progressListener)) {

      // The lock file is not added to allFiles, so it lands in no list at all.
      if (file.equals(checker.getFile())) {
        // don't check itself
        continue;
      }

      CancelledException4.checkCancelled(cancelToken);

      RepositoryPath path = Assertions.checkNotNull(PathUtil.relativePath(installDir, file));
      allFiles.add(path);

      // delete directories
      if (file.isDirectory()) {
        progressListener.print(Messages2.appendEllipsis("Checking " + path.getRelativePath()));
        directories.add(path);
        continue;
      }

      // the checksums file itself has no entry within the checksums file
      if (file.equals(hashFile)) {
        removeFiles.add(path);
        continue;
      }

      // Computed for every regular file, listed or not, with retries in case the file is briefly
      // locked.
      final String hash = computeSha(file);
      final String product = hashes.get(file);

      if (product == null) {
        // file not listed in the checksums file
        if (isIgnored(path, control.getSkipPatterns())) {
          // Matching a skip pattern: if the new manifest ships the same path with the same hash
          // the old copy is kept and the backup keeps it too; a differing file is only logged and
          // stays in the backup.
          UpdateContext ctx = control.getFile(path);
          if (ctx != null) {
            if (!Comparisons.equal(computeSha(file), ctx.getDescription())) {
              LOG.warn("Found new local file '" + file + "' which will be present in new installation, but differs.");
            }
            else {
              LOG.info("Found new local file '" + file + "' which will be present in new installation and is equal.");
              copyFiles.add(path);
            }
          }
          else {
            // A skip-pattern file unknown to the manifest goes to both lists: copied into the new
            // installation and then deleted from the backup.
            removeFiles.add(path);
            copyFiles.add(path);
          }
        }
        else if (isIgnored(path, control.getCopyPatterns())) {
          // ignore file
          LOG.info("Skipping '" + file + "'.");
          // Carried over into the new installation but not deleted from the backup; a path
          // matching neither pattern ends up in the preserved set.
          copyFiles.add(path);
        }

        continue;
      }

      // An unchanged file is deleted from the backup; a changed one is left there as a backup of
      // the local edit.
      if (Comparisons.equal(product, hash)) {
        removeFiles.add(path);
      }
      else {
        // don't delete any directory containing this file
        File p = file.getParentFile();
        // Removes every ancestor up to but excluding installDir from the pruning list, so a
        // directory holding a changed file counts as preserved.
        while (p != null && !p.equals(installDir)) {
          directories.remove(Assertions.checkNotNull(PathUtil.relativePath(installDir, p)));
          p = p.getParentFile();
        }
      }
    }

    Collections.sort(removeFiles, PathComparator.PARENT_FIRST);
    Collections.sort(copyFiles, PathComparator.PARENT_FIRST);
    Collections.sort(directories, PathComparator.PARENT_FIRST);
    // delete childs before parents in order to finally clean up certain directories completely
    Collections.reverse(directories);

    // Anything not deleted, copied or pruned, which covers changed files, unmatched unlisted files
    // and kept directories.
    Set<RepositoryPath> preserveFiles = new HashSet<>(allFiles);
    preserveFiles.removeAll(removeFiles);
    preserveFiles.removeAll(copyFiles);
    preserveFiles.removeAll(directories);

    return new FileLists(removeFiles, copyFiles, CollectionUtils.sortedCopy(preserveFiles, PathComparator.PARENT_FIRST), directories);
  }

  /**
   * Makes 101 attempts in all: after the first failure it waits 2^2 = 4 ms, then 8, 16, 32, 64,
   * and 100 ms from the sixth retry on, then rethrows the last exception.
   */
  @NotNull
  private static String computeSha(File file) throws IOException {
    int tries = 1;
    while (true) {
      try {
        return BootloaderSupport.hashFile(file);
      }
      catch (IOException ie) {
        if (tries > 100) {
          throw ie;
        }

        // retry with a growing delay
        LOG.error("Try #" + tries + ": could not determine SHA of '" + file.getAbsolutePath() + "'.");
        ++tries;
        // min(100, 2^tries) is in milliseconds and divided by 1000 for Sleeper, e.g. 0.004 on the
        // first retry.
        Sleeper.sleep(Math.min(100.0, Math.pow(2.0, tries)) / 1000.0);
      }
    }
  }

  /**
   * Writes one "hash TAB relative path" line per non-archive entry in comparator order, the format
   * scanInstallation parses on the next update.
   */
  private static void writeChecksumFile(File file, List<UpdateContext> controlContexts) throws FileNotFoundException {
    final List<UpdateContext> elements = new ArrayList<>(controlContexts);
    // Sorts a copy so the caller's list keeps the order used for installing and verifying.
    Collections.sort(elements, new ErrorMessageFormatter());

    try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
      for (final UpdateContext item : elements) {
        if (item.getKind() == FileKind.ARCHIVE) {
          // archives are not listed in the checksums file
          continue;
        }

        // The description is the value verifyInstallation compares with the file's computed SHA.
        writer.println(item.getDescription() + '\t' + item.getProduct().getRelativePath());
      }
    }
  }

  /**
   * Checks each non-archive entry, including files unpacked from archives, exists in installDir as
   * a file or symlink and hashes to its manifest description, stopping at the first mismatch.
   */
  private static void verifyInstallation(File installDir, List<UpdateContext> controlFiles, ProgressListener3 progressListener) throws IOException {
    RepositoryPath current = null;

    for (UpdateContext ctx : new ProgressIterable<>(controlFiles, progressListener)) {
      if (ctx.getKind() == FileKind.ARCHIVE) {
        continue;
      }

      RepositoryPath relPath = ctx.getProduct();
      RepositoryPath parentRelPath = relPath.getParentNonNull();
      // Prints one progress line per run of consecutive entries sharing a parent directory.
      if (current == null || !parentRelPath.equals(current)) {
        current = parentRelPath;
        progressListener.print(Messages2.appendEllipsis("Verifying " + parentRelPath.getRelativePath()));
      }

      final File file = new File(installDir, relPath.getRelativePath());

      Path path = file.toPath();
      if (!file.isFile() && !Files.isSymbolicLink(path)) {
        throw new UpdateException("Verifying new installation failed", "verifying installation failed: file '" + relPath.getRelativePath() + "' does not exist", "File '" + file + "' does not exist.", null, false, true);
      }

      if (!Comparisons.equal(computeSha(file), ctx.getDescription())) {
        throw new UpdateException("Verifying new installation failed", "verifying installation failed: file '" + relPath.getRelativePath() + "' checksum does not match", "Checksum for '" + file + "' does not match.", null, false, true);
      }
    }
  }

  /**
   * Creates targetDir, fills it from sourceDir per manifest entry (0–95 of its range), copies
   * targetPaths over from installDir (95–100), then on non-Windows hands targetDir to installDir's
   * owner and group.
   */
  private static void installFiles(File installDir, File targetDir, File updaterDir, List<UpdateContext> controlFiles, File sourceDir, List<RepositoryPath> targetPaths, ReportSource executor, ProgressListener3 progressListener) throws IOException {
    if (!targetDir.isDirectory()) {
      String product = AppPaths.getAppName();
      File parent = targetDir.getParentFile();
      if (parent != null) {
        InstallationUpdater.ensureWritable(parent, product);
      }

      try {
        FileUtils.forceMkdirs(targetDir);
      }
      catch (IOException ie) {
        // On Mac or Linux a creation failure is turned into an UpdateException with guidance on
        // privileges; elsewhere the IOException is rethrown.
        if ((Platform.isMac() || Platform.isLinux())) {
          LOG.error(ie.getMessage(), ie);
          throw new UpdateException(
              "Directory '" + targetDir + "' could not be created.",
              "building new installation failed (target dir could not be created)",
              "This is most likely caused by " + product + " not requesting administrator privileges for running this updater process. To workaround this problem,\n\n" +
                  "(1) you may start " + product + " as administrator for one time to perform the upgrade or\n\n" +
                  "(2) you may temporarily change file system permissions, so " + product + " is able to create a new directory in " + installDir.getParentFile() + " and it can change file system permissions of this newly created directory or\n\n" +
                  "(3) you download and install a fresh bundle from the website.",
              ie,
              false,
              true
          );
        }

        throw ie;
      }
    }

    // Entries are processed in manifest order, so an archive is unpacked before nothing else needs
    // its directory.
    for (UpdateContext ctx : new ProgressIterable<>(controlFiles, SubProgress.of(progressListener, 0L, 95L, 100L))) {
      final String relPath = ctx.getName();
      final FileKind kind = ctx.getKind();

      if (relPath == null) {
        // entries inside an archive have no source file of their own
        Assertions.check(kind == FileKind.ARCHIVE_FILE || kind == FileKind.ARCHIVE_LINK || kind == FileKind.ARCHIVE_EXECUTABLE);
        continue;
      }

      final File src = new File(sourceDir, relPath);

      final RepositoryPath path = ctx.getProduct();
      final File file = new File(targetDir, path.getRelativePath());
      File targetSubDir = file.getParentFile();
      // Parent directories are created on demand because entries arrive one file at a time.
      if (!targetSubDir.isDirectory()) {
        FileUtils.forceMkdirs(targetSubDir);
      }

      // An archive entry's cached file is unpacked into the directory named by its path rather
      // than copied.
      if (kind == FileKind.ARCHIVE) {
        progressListener.print(Messages2.appendEllipsis("Deflating '" + path.getRelativePath() + "'"));

        String[] cmd;
        if (Platform.isWindows()) {
          // On Windows the cached archive is copied under an .exe name and run with "x" and -o
          // pointing at the entry's directory.
          File extractedTool = File.createTempFile("sy-" + path.getName(), ".exe", updaterDir);
          FileUtils.copyFile(src, extractedTool);
          cmd = new String[]{extractedTool.getAbsolutePath(), "x", "-o" + file.getAbsolutePath()};
        }
        else if (Platform.isMac()) {
          // On Mac the cached archive is copied as .tar.gz, given updaterDir's owner and group,
          // and unpacked with tar into a directory created first because tar -C needs it to exist.
          File extractedTool = File.createTempFile("sy-" + path.getName(), ".tar.gz", updaterDir);
          FileUtils.copyFile(src, extractedTool);
          PosixFileAttributes updaterDirAttributes = Files.readAttributes(updaterDir.toPath(), PosixFileAttributes.class);
          InstallationUpdater.setOwnerAndGroup(extractedTool, updaterDirAttributes.owner(), updaterDirAttributes.group(), true);
          FileUtils.forceMkdirs(file);
          cmd = new String[]{"tar", "-xzf", extractedTool.getAbsolutePath(), "-C", file.getAbsolutePath()};
        }
        else {
          // Archives are only handled on Windows and Mac; any other platform ends the build here.
          throw new BugException();
        }

        final ProcessBuilder pb = new ProcessBuilder();
        pb.directory(updaterDir);
        pb.command(cmd);

        final Process process = pb.start();
        // Both pipes are drained on the executor so the extractor cannot stall on a full output
        // buffer while waitFor blocks.
        executor.submit(new LogStreamReader("out", process.getInputStream()));
        executor.submit(new LogStreamReader("err", process.getErrorStream()));
        try {
          // An interrupt is rethrown as IOException, so the caller reports it as a failed build.
          process.waitFor();
        }
        catch (InterruptedException ie) {
          throw new IOException(ie);
        }
      }
      else if (kind == FileKind.FILE || kind == FileKind.EXECUTABLE) {
        progressListener.print(Messages2.appendEllipsis("Copying '" + path.getRelativePath() + "'"));
        FileUtils.copyFile(src, file);

        // Adds an execute bit for each class that can read, e.g. rw-r--r-- becomes rwxr-xr-x; a
        // file system without POSIX permissions fails the build as an IOException.
        if (kind == FileKind.EXECUTABLE && !Platform.isWindows()) {
          try {
            Path p = file.toPath();
            Set<PosixFilePermission> fp = new HashSet<>(Files.getPosixFilePermissions(p));
            if (fp.contains(PosixFilePermission.OWNER_READ)) {
              fp.add(PosixFilePermission.OWNER_EXECUTE);
            }
            if (fp.contains(PosixFilePermission.GROUP_READ)) {
              fp.add(PosixFilePermission.GROUP_EXECUTE);
            }
            if (fp.contains(PosixFilePermission.OTHERS_READ)) {
              fp.add(PosixFilePermission.OTHERS_EXECUTE);
            }

            Files.setPosixFilePermissions(p, fp);
          }
          catch (UnsupportedOperationException uoe) {
            throw new IOException(uoe);
          }
        }
      }
    }

    // Copies files the scan chose to carry over, such as matching skip-pattern or copy-pattern
    // files, from the current installation.
    for (RepositoryPath relPath : new ProgressIterable<>(targetPaths, SubProgress.of(progressListener, 95L, 100L, 100L))) {
      progressListener.print(Messages2.appendEllipsis("Copying '" + relPath.getRelativePath() + "'"));
      File src = new File(installDir, relPath.getRelativePath());
      File target = new File(targetDir, relPath.getRelativePath());
      File targetSubDir = target.getParentFile();
      if (!targetSubDir.isDirectory()) {
        FileUtils.forceMkdirs(targetSubDir);
      }

      FileUtils.copyFile(src, target);
    }

    // Ownership is taken from installDir so the rebuilt tree keeps the owner and group of the one
    // it replaces.
    if (!Platform.isWindows()) {
      PosixFileAttributes installDirAttributes = Files.readAttributes(installDir.toPath(), PosixFileAttributes.class);
      InstallationUpdater.setOwnerAndGroup(targetDir, installDirAttributes.owner(), installDirAttributes.group(), true);
    }
  }

  /**
   * Deletes listed paths from the backup directory, then empty pruned directories child-first;
   * returns true only if a symlink or file could not be deleted.
   */
  private static boolean removeOldFiles(File oldDir, List<RepositoryPath> removeFiles, List<RepositoryPath> directories,
                                        ProgressListener3 progressListener) {
    boolean errors = false;

    // handle symlinks first
    for (RepositoryPath relPath : new ProgressIterable<>(new ArrayList<>(removeFiles), SubProgress.of(progressListener, 0L, 20L, 100L))) {
      File file = new File(oldDir, relPath.getRelativePath());
      boolean symlink = Files.isSymbolicLink(file.toPath());

      if (symlink) {
        // Removing the link from removeFiles keeps the next loop from trying it again; iterating a
        // copy allows this removal.
        removeFiles.remove(relPath);

        try {
          FileUtils.deleteWithRetry(file);
          LOG.info("Deleted symlink " + file);
        }
        catch (IOException e) {
          LOG.warn("Failed to delete symlink " + file + ": " + e.getMessage());
          errors = true;
        }
      }
    }

    // Each failure is logged and flagged but does not stop the remaining deletions.
    for (RepositoryPath relPath : new ProgressIterable<>(removeFiles, SubProgress.of(progressListener, 20L, 95L, 100L))) {
      File file = new File(oldDir, relPath.getRelativePath());

      try {
        FileUtils.deleteWithRetry(file);
        LOG.info("Deleted file " + file);
      }
      catch (IOException e) {
        LOG.warn("Failed to delete file " + file + ": " + e.getMessage());
        errors = true;
      }
    }

    // Adds the backup root last, so it goes only when all its children are gone, which is what
    // lets doUpdate treat an existing oldDir as preserved changes.
    directories.add(RepositoryPath.ROOT);
    for (RepositoryPath relPath : new ProgressIterable<>(directories, SubProgress.of(progressListener, 95L, 99L, 100L))) {
      File dir = new File(oldDir, relPath.getRelativePath());

      String[] members = dir.list();
      // A null listing means the path is gone or not a directory, so it is skipped.
      if (members == null) {
        continue;
      }

      // Kept directories hold preserved files or directories that could not be removed.
      if (members.length > 0) {
        LOG.info("Could not delete non-empty directory " + dir);
        continue;
      }

      try {
        FileUtils.deleteWithRetry(dir);
        LOG.info("Deleted directory " + dir);
      }
      catch (IOException ie) {
        // a directory left behind does not count as a cleanup error
        LOG.warn("Failed to delete directory " + dir + ": " + ie.getMessage());
      }
    }

    SubProgress.of(progressListener, 99L, 100L, 100L).progress(0L, 0L);
    return errors;
  }

  /**
   * Blocks until the rename succeeds: each round makes ten rename attempts, then reports the
   * failed round and shows a retry prompt before starting again.
   */
  private static void moveWithRetry(File srcDir, File dstDir, UpdateSteps progressDialog, String heading, String message, File logFile) {
    int tries = 0;
    boolean success = false;
    while (!success) {
      // Waits after each failed attempt: 10, 20, 40, 80, 160, 320 ms, then 640 ms for the
      // remaining four, about three seconds per round.
      int timeout = 10; // ms
      for (int i = 0; i < 10; ++i) {
        if (srcDir.renameTo(dstDir)) {
          success = true;
          break;
        }

        try {
          Thread.sleep(timeout);
        }
        catch (InterruptedException ie) {
          // nop
        }
        // 320 still doubles to 640, after which the wait stops growing.
        if (timeout < 500) {
          timeout *= 2;
        }
      }

      // The report is written into the directory passed as logFile, which doUpdate sets to
      // updaterDir.
      if (!success) {
        ++tries;
        InstallationUpdater.writeFailureReport("move-retry-failure #" + tries, logFile, null);
        progressDialog.showRetryPrompt(heading, message);
      }
    }
  }

  /**
   * On Windows starts the manifest's executable for the running bitness via explorer.exe from
   * installDir, without waiting for it.
   */
  private static void openInstallation(@NotNull File installDir, @NotNull UpdateManifest control) throws IOException {
    if (!Platform.isWindows()) {
      // linux or Mac OS => nothing to do
      return;
    }

    final String executable;

    if (Platform.is32Bit()) {
      executable = control.getExecutable32bit();
    }
    else {
      executable = control.getExecutable64bit();
    }

    // Converts the manifest path to Windows form and drops a leading separator, e.g.
    // "/bin/app.exe" becomes "bin\app.exe", so it resolves under installDir.
    String relPath = executable.replace("/", "\\");
    if (relPath.startsWith("\\")) {
      relPath = relPath.substring(1);
    }

    final File exe = new File(installDir, relPath);

    final ProcessBuilder pb = new ProcessBuilder();
    pb.directory(installDir);
    pb.command("explorer.exe", exe.getAbsolutePath());
    pb.start();
  }

  /**
   * True if any matcher matches the path's relative form; an empty list matches nothing.
   */
  private static boolean isIgnored(@NotNull RepositoryPath path, @NotNull List<StringMatcher> ignMatchers) {
    for (StringMatcher m : ignMatchers) {
      if (m.matches(path.getRelativePath())) {
        return true;
      }
    }

    return false;
  }
}
