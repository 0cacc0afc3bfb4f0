/*
 * Builds a FolderComparison tree for two root directories. compareDirectories checks both roots,
 * picks a full-content or time-threshold comparator, and recurses through compareTree. At each
 * level compareTree lists both sides' children through the filter and pairs them by
 * case-normalized name. Files are compared as their nodes are created, while subfolders are
 * created empty and filled by recursion, and only subfolders with content stay in the tree.
 * Progress is split into sub-ranges per subfolder, cancellation is checked before each one, and
 * the finished tree is recomputed once at the end.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DirectoryCompare {
	private static final LeveledLog logger = Logging.getLogger("nortania.directoryCompare");
	/**
	 * Recursion detection is on unless the prefixed system property turns it off.
	 */
	private static final boolean detectRecursion = SystemProperties.getPrefixedBoolean("directoryCompare.detectRecursion", true);
	/**
	 * Shared full-content comparator used whenever quick compare is off.
	 */
	public static final FileComparator2 defaultComparator = new DefaultFileComparator(new InvalidCharacterScanner(
			1024));

	public static FolderComparison compareDirectories(final File left, final File right, final CompareOptions options,
			final ProgressWrapper progress, final ShellProvider shellProvider) throws CancelledException4 {
		// Returns null instead of throwing when either side is missing or not a root directory;
		// progress is used without a check and must be non-null.
		if ((left == null) || (right == null)) {
			return null;
		}
		final FileResolver leftAccessor = new FileResolver(left);

		if (!leftAccessor.isRootDirectory()) {
			return null;
		}
		final FileResolver rightAccessor = new FileResolver(right);

		if (!rightAccessor.isRootDirectory()) {
			return null;
		}
		progress.print(Messages2.appendEllipsis("Comparing"));
		final FolderComparison rootFolder = FolderComparison.create(leftAccessor, rightAccessor);
		final EntryFactory nodeFactory = new CachingItemFactory(chooseComparator(options));
		final EntryFactory folderFactory = new DirectoryNodeFactory();
		final FilterMatcher filter = options.getFilter().createMatcher();
		compareTree(rootFolder, nodeFactory, folderFactory, filter, progress, shellProvider);
		// Runs once, after the whole tree is built and pruned.
		rootFolder.recomputeRecursively();
		return rootFolder;
	}

	/**
	 * Returns whether this folder or any descendant is included, which tells the caller whether to
	 * keep the folder.
	 */
	private static boolean compareTree(final FolderComparison folderNode, final EntryFactory nodeFactory,
			final EntryFactory folderFactory, final FilterMatcher filter, final ProgressWrapper progress,
			final ShellProvider shellProvider) throws CancelledException4 {
		final NameIndex leftFiles = new NameIndex();
		final NameIndex leftFolders = new NameIndex();
		collectChildren(folderNode.getLeftFile(), folderNode.getLocation2(), filter, leftFiles, leftFolders);
		final NameIndex rightFiles = new NameIndex();
		final NameIndex rightFolders = new NameIndex();
		collectChildren(folderNode.getRightFile(), folderNode.getLocation2(), filter, rightFiles, rightFolders);
		// The expanded flag marks inclusion, so children of an included folder are included
		// through isChanged without matching the patterns themselves.
		final boolean includeInResults = isChanged(folderNode, filter);
		folderNode.setExpanded(includeInResults);

		if (includeInResults) {
			// File nodes are created, and so compared, only for included folders; subfolders are
			// always scanned so that deeper include matches are still found.
			folderNode.setFileEntries(compareEntries(leftFiles, rightFiles, folderNode, nodeFactory, shellProvider));
		}

		boolean hasContent = includeInResults;
		final List folders = compareEntries(leftFolders, rightFolders, folderNode, folderFactory, shellProvider);
		// Cleared before the loop so the folder ends up with only the subfolders whose recursion
		// reports content.
		folderNode.clearSubfolders();
		int index = 0;
		final Iterator i = folders.iterator();

		while (i.hasNext()) {
			final FolderComparison folder = (FolderComparison) i.next();
			progress.print(Messages2.appendEllipsis("Comparing " + PathStrings.toRelativeString(folderNode.getLocation2())));
			progress.progress(index, folders.size());
			progress.checkCancelled();

			// Each child gets the slice index..index+1 of folders.size() as its own progress
			// range.
			if (compareTree(folder, nodeFactory, folderFactory, filter, progress.subRange(index, folders.size()),
					shellProvider)) {
				folderNode.addSubfolder(folder);
				hasContent = true;
			}

			++index;
		}

		return hasContent;
	}

	/**
	 * Example: if the include pattern matches /src, then /src is expanded and /src/a/b is included
	 * because its parent chain is expanded.
	 */
	private static boolean isChanged(final FolderComparison folderNode, final FilterMatcher filter) {
		final FolderComparison parent = folderNode.getParent();

		return ((parent != null) && parent.isExpanded()) || filter.isFiltered(folderNode.getLocation2());
	}

	/**
	 * Left entries come first, each paired with the right entry of the same normalized name; right
	 * entries with no left match follow, so each name yields one entry.
	 */
	private static List compareEntries(final NameIndex leftEntries, final NameIndex rightEntries,
			final FolderComparison parentNode, final EntryFactory nodeFactory, final ShellProvider shellProvider) {
		final ArrayList results = new ArrayList();
		final Iterator leftIter = leftEntries.getFiles().iterator();

		while (leftIter.hasNext()) {
			final File leftFile = (File) leftIter.next();
			final File rightFile = rightEntries.findByName(leftFile.getName());
			final String rightName = renamedName(leftFile, rightFile);
			addEntry(leftFile, rightName, parentNode, nodeFactory, results, shellProvider);
		}

		final Iterator rightIter = rightEntries.getFiles().iterator();

		while (rightIter.hasNext()) {
			final File rightFile = (File) rightIter.next();

			if (leftEntries.findByName(rightFile.getName()) == null) {
				// A right-only entry is created from the right file with no renamed name.
				addEntry(rightFile, null, parentNode, nodeFactory, results, shellProvider);
			}
		}

		return results;
	}

	private static void addEntry(final File relFile, final String rightName, final FolderComparison parentNode,
			final EntryFactory nodeFactory, final List results, final ShellProvider shellProvider) {
		// A failing entry is reported to the user and left out, and the rest of the folder is
		// still compared.
		try {
			results.add(nodeFactory.create(relFile.getName(), rightName, parentNode, ProgressListener3.NONE));
		} catch (final IOException ioe) {
			IoErrors.showIoError(ioe, shellProvider);
		}
	}

	private static void collectChildren(final File directory, final RepositoryPath location,
			final FilterMatcher filter, final NameIndex fileNames, final NameIndex folderNames) {
		// A side that lacks this folder contributes nothing, so all its entries come from the
		// other side.
		if (directory == null) {
			return;
		}
		RepositoryPath currentPath = null;
		final List files = FileUtils.listFiles(directory);
		final Iterator in = files.iterator();

		while (in.hasNext()) {
			final File file = (File) in.next();

			// Files are kept unless their name matches a file exclude pattern.
			if (file.isFile()) {
				if (!filter.isFileIncluded(location, file.getName())) {
					fileNames.add(file);
				}
				continue;
			}

			if (file.isDirectory()) {
				// skip subdirectories whose canonical path leads back into the scanned tree, e.g. through links
				if (detectRecursion && Platform.isFileSeparatorSlash()) {
					try {
						// The folder's canonical path is resolved once, on the first subdirectory
						// seen.
						if (currentPath == null) {
							currentPath = RepositoryPath.of(directory.getCanonicalPath());
						}

						// Example: a link /a/b/up pointing to /a resolves to an ancestor of /a/b
						// and is skipped.
						if (RepositoryPath.of(file.getCanonicalPath()).isAncestorOrSelf(currentPath)) {
							logger.info("Skipping " + file + ", because of detected recursion");
							continue;
						}
					} catch (final IOException ioe) {
						// The directory is still considered when canonical paths cannot be
						// resolved.
						logger.info("failed to detect canonical path - can\'t detect recursion", ioe);
					}
				}

				if (!filter.isDirectoryIncluded(location, file.getName())) {
					folderNames.add(file);
				}
			}
		}
	}

	private static FileComparator2 chooseComparator(final CompareOptions options) {
		if (!options.isQuickCompare()) {
			return defaultComparator;
		} else {
			// The long cast keeps the product from overflowing int: 365 days gives now minus
			// 31,536,000,000 ms. Without the age threshold the cutoff is 0, so timestamps from 0
			// on are checked by size and time.
			final long earliestTime = options.isUseFileAgeThreshold()
					? System.currentTimeMillis() - (long) options.getFileAgeThreshold() * 86400L * 1000L
					: 0L;
			return new TimeThresholdComparator(earliestTime);
		}
	}

	private static String renamedName(final File leftEntry, final File rightEntry) {
		// Null when either side is missing or the names are equal; otherwise the right name, which
		// can differ only in ways that normalizeCase maps to the same key, such as "Readme.txt"
		// against "README.txt".
		return ((leftEntry == null) || (rightEntry == null)) ? null : (leftEntry.getName().equals(rightEntry.getName())
				? null
				: rightEntry.getName());
	}
}
