/*
 * Action on a compare node that opens the synchronize dialog for the session's root comparison. It
 * gathers the file comparisons under the root, looks up the checkpoint store when the current
 * project is a saved profile, and shows a SyncPanel whose OK result goes to SynchronizeCompletion.
 * SynchronizeCompletion reads the session, sync session and parent context fields directly.
 */
package nortania;

import com.miratra.sync.gui.WindowStateSource;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SynchronizeJob extends ObjectAction<CompareNode>
{
	public SynchronizeJob(@NotNull CompareNode node, @NotNull DirectorySettings directorySettings,
	                      @NotNull SyncSession syncSession,
							@NotNull FileLocks session,
								@NotNull WindowStateSource dialogParent, @NotNull ShellProvider parentContext)
	{
		super(node);
		this.directorySettings = directorySettings;

		this.syncSession = syncSession;
		this.session = session;
		this.dialogParent = dialogParent;
		this.parentContext = parentContext;

		// Registers itself with the node on construction.
		node.add(this);
	}

	@Override
	protected boolean accepts(@NotNull CompareNode currentNode)
	{
		// Offered only when the node is not enabled and a root comparison exists, since executeOn
		// builds its rows from that root.
		return !currentNode.isEnabled() && syncSession.getRootComparison() != null;
	}

	@Override
	protected void executeOn(@NotNull CompareNode currentNode)
	{
		final Project project;
		final ProjectSource profile = syncSession.getProfile();
		project = profile.getCurrentProject();

		// the checkpoint can only be stored if the current project is a saved profile
		final CheckPointStore checkPointStore;
		if ( profile.getProjects().contains(project)) {
			// A saved project's synchronize configuration serves as the checkpoint store.
			checkPointStore = project.getSynchronizeConfiguration();
		} else {
			checkPointStore = null;
		}

		final FolderComparison comparison;
		comparison = syncSession.getRootComparison();

		final List items;
		items = collectItems(comparison);

		final SyncPanel panel;
		panel = new SyncPanel(items, checkPointStore, directorySettings, dialogParent, parentContext);
		panel.show(new SynchronizeCompletion(this, panel, checkPointStore));
	}

	private static List collectItems(FolderComparison comparison) {
		final List comparisons;
		// Only FileComparison entries are kept from what collectEntries gathers; other
		// ComparisonItem kinds are dropped.
		comparisons = SyncPlan.collectEntries(comparison, new ArrayList());

		final List items;
		items = new ArrayList();
		for ( Iterator iterator = comparisons.iterator(); iterator.hasNext(); ) {
			final ComparisonItem comparisonItem;
			comparisonItem = (ComparisonItem) iterator.next();
			if ( comparisonItem instanceof FileComparison )
				items.add((FileComparison) comparisonItem);
		}
		return items;
	}

	private final DirectorySettings directorySettings;
	final SyncSession syncSession;
	final ShellProvider parentContext;
	final FileLocks session;
	private final WindowStateSource dialogParent;
}
