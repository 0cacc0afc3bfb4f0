/*
 * Starts a new file compare, prefilled from the view's current document model when there is one,
 * and passes a completion object to the starter.
 */
package nortania;

public final class ViewUpdateTask extends ActionBase
{
	private final ModeContext view;
	 final AppContainer context;
	  final ShellProvider options;

	public ViewUpdateTask(final ModeContext view,final AppContainer context,final ShellProvider options)
	{
		this.view=view;
		if (context==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",1));
		this.context=context;
		if (options==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",2));
		this.options=options;
	}

	@Override protected void run()
	{
		final CompareStarter starter;
		final FileCompareView editor;
		if (view!=null)
		{
			editor=view.getDocumentModel();
			// The first flag is true only when a model exists with status OK; a null model gives
			// null left and right files.
			starter=new CompareStarter(editor!=null&&editor.getStatus()==CommandStatus.OK,editor!=null?editor.getLeftFile():null,editor!=null?editor.getRightFile():null,context.getSessionContext().getHistory(),options);
		}
		else
		{
			// Without a view, the starter is built from history and options alone.
			starter=new CompareStarter(context.getSessionContext().getHistory(),options);

			editor=null;
		}

		// The completion gets this task, the starter and the editor, which may be null.
		starter.start(new CompareStarterCompletion(this,starter,editor));
	}
}
