package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/// Collects the comparison items to synchronize and creates the job for them.
public final class SyncPlan
{
	private final List       entries;
	private final PathResolver pathResolver;


	//*******************************************************************************************************************
	// SyncPlan
	//*******************************************************************************************************************


	// Collects changed file entries and syncable folders of the folder tree.
	public static List collectEntries(FolderComparison directoryComparison, List result)
	{
		final Iterator iterEntries;

		for (iterEntries = directoryComparison.getItems().iterator(); iterEntries.hasNext(); )
		{
			final FileComparison fileEntry = (FileComparison)iterEntries.next();


			if ((fileEntry.getComparisonStatus() != ComparisonStatus.unchanged) || (fileEntry.getCachedName() != null))
				result.add(fileEntry);
		}


		for (Iterator iterDirs = directoryComparison.getChildren().iterator(); iterDirs.hasNext(); )
		{
			final FolderComparison subDirectoryComparison = (FolderComparison)iterDirs.next();


			if (isSyncable(subDirectoryComparison))
				result.add(subDirectoryComparison);

			collectEntries(subDirectoryComparison, result);
		}

		return result;
	}


	// Creates SyncPlan from list of comparison entries, or null if none of them has to be synchronized.
	public static SyncPlan create(@NotNull List fileEntries, @NotNull PathResolver pathResolver)
	{
		if (!containsChanges(fileEntries, pathResolver))
			return null;


		return new SyncPlan(fileEntries, pathResolver);
	}


	// Creates SyncPlan from folder comparison, recursively.
	public static SyncPlan fromTree(FolderComparison directoryComparison, PathResolver pathResolver)
	{
		final List allItems = collectEntries(directoryComparison, new ArrayList());


		// Nothing to do? 
		if (!containsFileEntry(allItems))
			return null;


		return new SyncPlan(allItems, pathResolver);
	}


	// Creates plan for the given entries.
	private SyncPlan(@NotNull List entries, @NotNull PathResolver pathResolver)
	{
		this.entries = new ArrayList(entries);
		this.pathResolver = pathResolver;
	}


	//*******************************************************************************************************************
	// Accessors
	//*******************************************************************************************************************


	// Access to PathResolver.
	@NotNull
	public PathResolver getPathResolver()
	{
		return pathResolver;
	}


	//*******************************************************************************************************************
	// Queries
	//*******************************************************************************************************************


	// Retrieves number of source items, relative to flow direction.
	public int countSourceSide()
	{
		int result;
		final Iterator iterItems;

		for (result = 0, iterItems = entries.iterator(); iterItems.hasNext(); )
		{
			final ComparisonItem item;


			item = (ComparisonItem)iterItems.next();
			if (!(item instanceof FileComparison))
				continue;


			if (pathResolver.isSourceSide((FileComparison)item))
				result ++;
		}

		return result;
	}


	// Retrieves number of target items, relative to flow direction.
	public int countTargetSide()
	{
		int result;
		final Iterator iterItems;

		for (result = 0, iterItems = entries.iterator(); iterItems.hasNext(); )
		{
			final ComparisonItem item;


			item = (ComparisonItem)iterItems.next();
			if (!(item instanceof FileComparison))
				continue;


			if (pathResolver.isTargetSide((FileComparison)item))
				result ++;
		}

		return result;
	}


	//*******************************************************************************************************************
	// Operations
	//*******************************************************************************************************************


	// Creates SyncJob for this synchronization plan.
	public SyncJob createJob(boolean pruneDirs, boolean showCollapsed, SyncNotifier notifier, @NotNull FileLocks fileLocks)
	{
		final List selectedEntries = new ArrayList();
		final Iterator iterItems;

		if (showCollapsed)
			selectedEntries.addAll(entries);
		else
		{
			for (iterItems = entries.iterator(); iterItems.hasNext(); )
			{
				final ComparisonItem item;


				item = (ComparisonItem)iterItems.next();
				if ((item instanceof FileComparison))
					selectedEntries.add(item);
			}
		}


		return new SyncJob(selectedEntries, pathResolver, pruneDirs, notifier, fileLocks);
	}


	//*******************************************************************************************************************
	// Implementation
	//*******************************************************************************************************************


	// Checks whether there is at least one change, with respect to current flow direction.
	private static boolean containsChanges(@NotNull List entries, @NotNull PathResolver pathResolver)
	{
		for (Iterator iterItems = entries.iterator(); iterItems.hasNext(); )
		{
			final FileComparison itemComparison = (FileComparison)iterItems.next();


			if (pathResolver.isSourceSide(itemComparison) || pathResolver.isTargetSide(itemComparison))
				return true;
		}

		return false;
	}


	// Checks whether fileComparison entry is included in list.
	private static boolean containsFileEntry(List comparisons)
	{
		for (Iterator iterComparisons = comparisons.iterator(); iterComparisons.hasNext(); )
		{
			final ComparisonItem itemComparison = (ComparisonItem)iterComparisons.next();


			if ((itemComparison instanceof FileComparison))
				return true;
		}

		return false;
	}


	// Checks whether folder has changed and can be synchronized.
	private static boolean isSyncable(FolderComparison directoryComparison)
	{
		return
			(directoryComparison.getState() == DiffState.ONLY_LEFT) || 
			(directoryComparison.getState() == DiffState.ONLY_RIGHT) || 
			(directoryComparison.getCachedName() != null)
		;
	}
}
