/*
 * Previews FileComparison entries from a ChangeModel by building one ContentCompareTask for each
 * entry it shows. The constructor connects the view to the directory-compare toggle, the model and
 * the SyncNotifier. A model change selects the first change. An update to the current entry, or
 * the end of a batch, hands a ClearSelectionTask to QSwt.runSync. Stepping to a neighbouring entry
 * skips entries that are not modified or whose changes are truncated, and removes the returned
 * entry from the model.
 */
package nortania;

import com.miratra.sync.gui.NamedPanel;
import com.miratra.sync.gui.QSwt;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/// Previews the content differences of changed file entries.
public final class SyncView extends ComparePreviewPanel implements SyncListener
{
	private final FileLocks         fileLocks;
	private final ValueFactory   leftContent;
	private final ValueFactory   rightContent;
	private final ShellProvider       context;
	private final ChangeModel     model;

	private final NamedPanel actionState;


	//*******************************************************************************************************************
	// SyncView
	//*******************************************************************************************************************



	/// Creates new instance.
	public SyncView(@NotNull CompareEditorSettings editorConfig, @NotNull CompareView lineView, @NotNull SyncNotifier notifier, @NotNull FileLocks fileLocks, @NotNull ValueFactory leftContent, @NotNull ValueFactory rightContent, @NotNull ShellProvider context, @NotNull ChangeModel model, @NotNull ToggleOption optionDirCompare, @NotNull NamedPanel actionState)
	{
		super(false,null, editorConfig, lineView);

		this.actionState = actionState;


		final Refreshable3 listener = new ViewOptionsListener(this,optionDirCompare);


		optionDirCompare.add(listener);
		// Calling refresh once here applies the listener straight away instead of waiting for the
		// first change to the option.
		listener.refresh();


		this.model = model;
		this.fileLocks = fileLocks;
		this.leftContent = leftContent;
		this.rightContent = rightContent;
		this.context = context;

		// Registered after all fields are assigned, because the handler's callback reads the model
		// through selectFirstChange.
		model.addListener(new ModelChangeHandler(this,model));

		notifier.addListener(this);
	}


	//*******************************************************************************************************************
	// Accessors
	//*******************************************************************************************************************


	// Retrieves the next modified entry in the given direction from the current one.
	@Override
	protected FileComparison getItem(int offset)
	{
		final List itemComparisons = model.getItems();
		// The current entry is found with indexOf, which uses equals; if it is not in the list,
		// there is no neighbour and null is returned.
		final int currentEntryIndex = itemComparisons.indexOf(getCurrent());

		if (currentEntryIndex < 0)
			return null;



		final int endIndex = itemComparisons.size() - 1;



		// The search moves by offset from the current index while the index stays between 0 and
		// the last index; with the current entry at 2 and an offset of -1, it checks index 1 and
		// then 0.
		for (int candidateEntryIndex = currentEntryIndex + offset; RangeUtils.isBetween(0, candidateEntryIndex, endIndex); candidateEntryIndex += offset)
		{
			final FileComparison fileComparison = (FileComparison)itemComparisons.get(candidateEntryIndex);

			if ((fileComparison.getComparisonStatus() == ComparisonStatus.modified) && !fileComparison.isChangesTruncated())
			{
				// The chosen entry is removed from the model before it is returned, so later scans
				// of the list no longer find it.
				removeFromModel(fileComparison);

				return fileComparison;

			}
		}

		return null;
	}


	// Indicates whether content loads.
	@Override
	public boolean isLoading()
	{
		// Loading is reported for as long as the actionState panel says it is registered.
		return actionState.isRegistered();
	}


	//*******************************************************************************************************************
	// Operations
	//*******************************************************************************************************************


	// Creates presenter for item.
	@NotNull
	protected DocumentProvider createPresenter(@NotNull FileComparison fileComparison)
	{
		final ContentCompareTask provider;

		provider = new ContentCompareTask(fileComparison, fileLocks, leftContent, rightContent, context);

		return provider;
	}


	// Checks whether passed items are equal.
	protected boolean isSameItem(@NotNull FileComparison one, @NotNull FileComparison other)
	{
		// Two entries count as the same when their file specs are equal, even if they are distinct
		// objects.
		return one.getFileSpec().equals(other.getFileSpec());
	}


	//*******************************************************************************************************************
	// SyncListener interface
	//*******************************************************************************************************************


	// Called when entry is updated.
	@Override
	public void onEntryUpdated(@NotNull FileComparison entry, boolean identicalContent, boolean partOfBatch)
	{
		// Only current file matters.
		if (entry != getCurrent())
			return;


		// Reached only when the updated object is the current entry itself, compared by reference.
		scheduleRefresh();
	}


	// Called when batch of updates has finished.
	@Override
	public void onBatchEnd()
	{
		// Checks that the caller is not on the SWT thread before the task is handed over with
		// runSync.
		QSwt.checkNotSwtThread();

		scheduleRefresh();
	}


	// Refreshes the current view.
	public void refreshView()
	{
		getCurrentView().refresh();
	}



	//*******************************************************************************************************************
	// Implementation
	//*******************************************************************************************************************


	// Schedules clearing of the selection.
	private void scheduleRefresh()
	{
		// The navigation runs through QSwt.runSync inside a ClearSelectionTask rather than on the
		// calling thread.
		QSwt.runSync(new ClearSelectionTask(this));
	}


	// Removes entry from model.
	private void removeFromModel(FileComparison fileComparison)
	{
		model.remove(fileComparison);
	}


	// Selects first change.
	final void selectFirstChange()
	{
		// An empty change list passes null, which clears the current entry; otherwise the model's
		// first change becomes current.
		setCurrent(0 < model.getChanges().size() ? (FileComparison)model.getFirstChange() : null, ChangeNavigationMode.TO_FIRST_CHANGE);
	}

	// Checks whether passed items are equal.
	@Override
	protected boolean isSameItem(Object compare1, Object compare2)
	{
		// Bridge for the untyped base method: it casts both arguments to FileComparison, so any
		// other type throws ClassCastException.
		return isSameItem((FileComparison)compare1,(FileComparison)compare2);
	}

	// Creates presenter for item.
	@Override
	protected DocumentProvider createPresenter(Object compare)
	{
		// Casts to FileComparison before delegating to the typed overload; any other type throws
		// ClassCastException.
		return createPresenter((FileComparison)compare);
	}
}
