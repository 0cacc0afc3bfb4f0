package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/// Notifies listeners about synchronized entries and finished batches.
public final class SyncNotifier
{
	private final List    listeners;

	// Batch nesting depth; greater than zero while a batch is running.
	private int depth;


	//*******************************************************************************************************************
	// SyncNotifier
	// *********************************************************************************************************************


	// Creates new instance.
	public SyncNotifier()
	{
		listeners = new ArrayList();
	}


	//*******************************************************************************************************************
	// Operations
	//*******************************************************************************************************************


	// Adds listener.
	public synchronized void addListener(@NotNull SyncListener listener)
	{
		listeners.add(listener);
	}


	// Begin updates batch.
	public synchronized void beginBatch()
	{
		depth ++;
	}


	// Finish updates batch.
	public synchronized void endBatch()
	{
		depth --;


		Assertions.check(depth >= 0);


		if (depth == 0)
			for (Iterator iterListeners = listeners.iterator(); iterListeners.hasNext(); )
			{
				final SyncListener listener = (SyncListener)iterListeners.next();

				listener.onBatchEnd();
			}
	}


	// Notifies all listeners about the updated entry.
	public synchronized void notifyEntry(@NotNull FileComparison entry, boolean identicalContent)
	{
		for (Iterator iterListeners = listeners.iterator(); iterListeners.hasNext(); )
		{
			final SyncListener listener = (SyncListener)iterListeners.next();

			listener.onEntryUpdated(entry, identicalContent, depth > 0);
		}
	}
}
