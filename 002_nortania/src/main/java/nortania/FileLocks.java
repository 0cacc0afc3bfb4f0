package nortania;

import java.io.File;
import java.util.Map;

/// Locks the left and right files of entries, so that they are not modified concurrently.
public final class FileLocks
{
	private final Map     lockedFiles;


	//*******************************************************************************************************************
	// FileLocks
	//*******************************************************************************************************************


	/// Instantiates instance, starting from an empty state.
	public FileLocks()
	{
		lockedFiles = new CustomHashMap(HashStrategy.EQUALITY);
	}


	//*******************************************************************************************************************
	// Operations
	//*******************************************************************************************************************


	/// Locks both, left and right file, of specified entry, if none of them is locked yet.
	public synchronized boolean tryLock(FileComparison entry)
	{
		if (isLocked(entry.getLeftFile()) || isLocked(entry.getRightFile()))
			return false;


		lock(entry);

		return true;
	}


	/// Waits and eventually locks both, left and right file, of specified entry.
	public synchronized void lock(FileComparison entry)
	{
		while (isLocked(entry.getLeftFile()) || isLocked(entry.getRightFile()))
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				// Ignore.
			}


		acquireFile(entry.getLeftFile());
		acquireFile(entry.getRightFile());
	}


	/// Unlocks both, left and right file, of specified entry.
	public synchronized void unlock(FileComparison entry)
	{
		try
		{
			releaseFile(entry.getLeftFile());
		}
		finally
		{
			releaseFile(entry.getRightFile());
		}
	}


	//*******************************************************************************************************************
	// Implementation
	//*******************************************************************************************************************


	// Unlocks the specified file.
	private void releaseFile(File file)
	{
		// The file must be locked.
		Assertions.checkNotNull(lockedFiles.get(file));
		lockedFiles.remove(file);


		notifyAll();
	}


	// Locks the specified file.
	private void acquireFile(File file)
	{
		lockedFiles.put(file, new FileLockToken(file));
	}


	// Checks whether the specified file is locked.
	private boolean isLocked(File file)
	{
		return lockedFiles.containsKey(file);
	}
}
