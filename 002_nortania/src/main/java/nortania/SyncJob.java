package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/// Synchronizes the files of comparison entries from the source side to the target side.
public final class SyncJob
{
	private final List                  items;
	private final PathResolver          pathResolver;
	private final boolean               pruneDirs;
	private final FileLocks             fileLocks;
	private final SyncNotifier          notifier;


	//*******************************************************************************************************************
	// SyncJob
	//*******************************************************************************************************************


	/// Creates job for the given entries.
	public SyncJob(@NotNull List items, @NotNull PathResolver pathResolver, boolean pruneDirs, @NotNull SyncNotifier notifier, @NotNull FileLocks fileLocks)
	{
		this.items = new ArrayList(items);
		this.fileLocks = fileLocks;
		this.notifier = notifier;
		this.pathResolver = pathResolver;
		this.pruneDirs = pruneDirs;
	}


	//*******************************************************************************************************************
	// Operations
	//*******************************************************************************************************************


	/// Copies or deletes the entries' files from source to target and updates the comparison state.
	public void execute(long timestampMillis, @NotNull ProgressListener3 progressListener, @NotNull CancelToken cancelToken) throws IOException, CancelledException4
	{
		final FileComparator2 fileComparator = DirectoryCompare.defaultComparator;

		// Handle all entries and collect changed folders along the way.
		final List syncedFolders = new ArrayList();


		// Process the entries in reverse location order.
		Collections.sort(items, new LocationComparator());
		Collections.reverse(items);

		notifier.beginBatch();

		try
		{
			for (final Iterator iterator = new ProgressIterator(items, progressListener); iterator.hasNext(); )
			{
				final ComparisonItem comparisonItem = (ComparisonItem)iterator.next();


				progressListener.print(Messages2.appendEllipsis("Processing '" + comparisonItem.getLocation().getPath() + "'"));

				if ((comparisonItem instanceof FolderComparison))
					processDirectory((FolderComparison)comparisonItem, pathResolver, syncedFolders);
				else
				{
					processFile((FileComparison)comparisonItem, pathResolver, timestampMillis, fileComparator, syncedFolders, notifier, fileLocks);

					CancelledException4.checkCancelled(cancelToken);
				}
			}


			List foldersToUpdate = syncedFolders;


			if (pruneDirs)
				foldersToUpdate = pruneEmptyDirs(syncedFolders, pathResolver, cancelToken);


			// Update all collected folders.
			Collections.sort(foldersToUpdate, new LocationComparator());
			Collections.reverse(foldersToUpdate);

			for (Iterator iterDirs = foldersToUpdate.iterator(); iterDirs.hasNext(); )
			{
				final FolderComparison directoryComparison = (FolderComparison)iterDirs.next();


				directoryComparison.updateStateUpward();

				// Must not delete root.
				final FolderComparison parentComparison = directoryComparison.getParent();

				if (!directoryComparison.getLeftFile().isDirectory() && !directoryComparison.getRightFile().isDirectory() && (parentComparison != null))
					parentComparison.removeSubfolder(directoryComparison);
			}
		}
		finally
		{
			notifier.endBatch();
		}
	}


	//*******************************************************************************************************************
	// Queries
	//*******************************************************************************************************************


	/// Builds the confirmation question for the given numbers of files to copy and to delete.
	public static String confirmMessage(int copyCount, int deleteCount)
	{
		final StringBuffer buffer = new StringBuffer();

		buffer.append("Do you really want to ");


		appendCount(copyCount, buffer, "copy", null);


		if ((copyCount > 0) && (deleteCount > 0))
		{
			buffer.append(" and ");
		}


		appendCount(deleteCount, buffer, "delete", "target");

		buffer.append("?");

		return buffer.toString();
	}


	//*******************************************************************************************************************
	// Implementation
	//*******************************************************************************************************************


	// Deletes empty target directories whose source is no directory. 
	// The parents of deleted directories are checked, too.
	@NotNull
	private static List pruneEmptyDirs(@NotNull final List changedFolders, @NotNull final PathResolver pathResolver, @NotNull CancelToken cancelToken) throws IOException, CancelledException4
	{
		final List foldersToUpdate = new ArrayList();

		// Process the folders in reverse location order.
		Collections.sort(changedFolders, new LocationComparator());
		Collections.reverse(changedFolders);

		while (changedFolders.size() > 0)
		{
			final FolderComparison currentFolder = (FolderComparison)changedFolders.remove(0);


			foldersToUpdate.add(currentFolder);

			// Must not delete root.
			final FolderComparison parentFolder = currentFolder.getParent();

			if (parentFolder == null)
				continue;


			final File sourceFile = pathResolver.sourceFile(currentFolder);
			final File targetFile = pathResolver.targetFile(currentFolder);


			if (!sourceFile.isDirectory() && targetFile.isDirectory())
			{
				final String[] childPaths = targetFile.list();

				if ((childPaths != null) && (childPaths.length <= 0))
				{
					if (!targetFile.delete())
						throw new IOException("Directory '" + targetFile + "' could not be pruned.");


					changedFolders.remove(currentFolder);
					changedFolders.add(parentFolder);

					CancelledException4.checkCancelled(cancelToken);
				}
			}
		}


		return foldersToUpdate;
	}


	// Handles creation, removal and renaming of a directory.
	private static void processDirectory(final FolderComparison directoryComparison, final PathResolver pathResolver, final List syncedFolders) throws IOException
	{
		final File sourceFile = pathResolver.sourceFile(directoryComparison);
		final File targetFile = pathResolver.targetFile(directoryComparison);

		if (sourceFile.isDirectory() && !targetFile.isDirectory())
			targetFile.mkdirs();
		else if (!sourceFile.isDirectory() && targetFile.isDirectory() && (targetFile.listFiles().length == 0))
			// Delete the empty target folder that has no source folder.
			deleteIfExists(targetFile);
		else
		{
			// Rename the folder with the cached name to the target name.
			if (sourceFile.isDirectory() && targetFile.isDirectory() && (directoryComparison.getCachedName() != null))
			{
				renameFile(new File(targetFile.getParentFile(), directoryComparison.getCachedName()), targetFile);

				directoryComparison.clearCachedName();
			}
		}


		syncedFolders.add(directoryComparison);
		syncedFolders.add(directoryComparison.getParent());
	}


	// Handles creation, removal and modification of a file.
	private static void processFile(final FileComparison fileComparison, final PathResolver pathResolver, final long timestampMillis, final FileComparator2 fileComparator, final List syncedFolders, final SyncNotifier notifier, final FileLocks fileLocks) throws IOException
	{
		final File sourceFile = pathResolver.sourceFile(fileComparison);
		final File targetFile = pathResolver.targetFile(fileComparison);
		final File targetDirectory = targetFile.getParentFile();

		FileComparison comparisonChange = null;


		fileLocks.lock(fileComparison);

		try
		{
			if (sourceFile.exists())
			{
				// Replace file, add file or change file timestamp.
				copyFileWithTimestamp(targetDirectory, sourceFile, targetFile, timestampMillis);


				// Note that the compare state may be different after the copy.
				fileComparison.clearChanges();
				fileComparison.compare(ProgressListener3.NONE, fileComparator);

				syncedFolders.add(fileComparison.getParent());
				comparisonChange = fileComparison;
			}
			else if (targetFile.exists())
			{
				// Remove file.
				deleteIfExists(targetFile);

				final FolderComparison directoryComparison = fileComparison.getParent();

				directoryComparison.removeFileEntry(fileComparison);

				syncedFolders.add(directoryComparison);
				// FolderComparison should be updated too.
			}
		}
		finally
		{
			fileLocks.unlock(fileComparison);
		}


		if (comparisonChange != null)
			notifier.notifyEntry(fileComparison, true);
	}


	// Deletes specified file, if it exists.
	private static void deleteIfExists(File file) throws IOException
	{
		if (!file.exists())
			return;


		if (!file.delete())
			throw new IOException("Could not delete '" + file + "'.");
	}


	// Renames a file or directory.
	private static void renameFile(File fromFile, File toFile) throws IOException
	{
		if (!fromFile.renameTo(toFile))
			throw new IOException("Could not rename '" + fromFile + "' to '" + toFile + "'");
	}


	// Copies specified file to target file and updates the timestamp.
	private static void copyFileWithTimestamp(final File targetDirectory, final File fromFile, final File toFile, final long timestampMillis) throws IOException
	{
		// Make sure target directory exists.
		ensureDirectory(targetDirectory, timestampMillis);

		// Delete existing target file.
		deleteIfExists(toFile);


		FileUtils.copyFile(fromFile, toFile);

		toFile.setLastModified(timestampMillis);
	}


	// Appends the operation, the count and the word "file(s)" to the buffer, unless the count is zero.
	private static void appendCount(int count, StringBuffer buffer, String preSingularWord, String preTypeWord)
	{
		if (count == 0)
			return;


		buffer.append(preSingularWord);

		buffer
			.append(" ")
			.append(count)
		;

		if (preTypeWord != null)
		{
			buffer
				.append(" ")
				.append(preTypeWord)
			;
		}

		buffer.append(" file");

		if (count > 1)
			buffer.append("s");
	}


	// Ensures that a directory exists.
	private static void ensureDirectory(final File directory, final long timestampMillis) throws IOException
	{
		if (directory.exists())
			return;


		ensureDirectory(directory.getParentFile(), timestampMillis);


		if (!directory.mkdir())
			throw new IOException("Directory '" + directory + "' could not be created.");

		directory.setLastModified(timestampMillis);
	}
}
