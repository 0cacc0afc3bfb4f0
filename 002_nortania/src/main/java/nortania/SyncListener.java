package nortania;

/// Supports callbacks triggered on comparison item updates.
public interface SyncListener
{
	//*******************************************************************************************************************
	// SyncListener interface
	//*******************************************************************************************************************


	/// Called when entry is updated.
	void onEntryUpdated(FileComparison entry, boolean identicalContent, boolean partOfBatch);

	/// Called when batch of updates has finished.
	void onBatchEnd();
}
