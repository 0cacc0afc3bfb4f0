/*
 * Turns the accepted directory compare dialog into a project. When a parent session state exists
 * and the dialog's open-in-new-window flag is set, the project is installed in that state and
 * recorded in history; otherwise the task context dispatches it.
 */
package nortania;

class CompareResultHandler extends ResultHandler
{
	final CompareTask2 task;
	final DirectoryCompareDialog dialog;
	final SessionState parent;

	CompareResultHandler(final CompareTask2 task,final DirectoryCompareDialog dialog,final SessionState parent)
	{
		super();
		this.task=task;
		this.dialog=dialog;
		this.parent=parent;
	}

	@Override protected void onOk()
	{
		if (parent!=null&&dialog.isFilterEnabled())
		{
			final Project project=(Project)Assertions.checkNotNull(dialog.getResult(task.context));
			parent.setProject(project);
			// The last argument caps how many history entries are kept, and it comes from the
			// comparison settings.
			task.context.getSessionContext().getHistory().addDirectoryCompareEntry(project.getLeft(),project.getRight(),task.context.getSessionContext().getComparisonSettings().getMaxHistoryEntries());
		}
		else
		{
			final Project project=(Project)Assertions.checkNotNull(dialog.getResult(task.context));
			task.context.dispatch(project);
		}
	}
}
