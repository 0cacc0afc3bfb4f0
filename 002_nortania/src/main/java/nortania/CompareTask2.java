package nortania;

import com.miratra.sync.gui.WindowStateSource;

/**
 * The task called when displaying the dialog to create a new directory compare.
 */
public final class CompareTask2 extends ActionBase
{
	private final ModeContext view;
	final AppContainer context;
	private final ShellProvider options;

	/**
	 * Creates the task.
	 * @param view The view providing the session state, may be null.
	 * @param context The UI context
	 * @param options The UI options
	 */
	public CompareTask2(final ModeContext view,final AppContainer context,final ShellProvider options)
	{
		this.view=view;
		if (context==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",1));
		this.context=context;
		if (options==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",2));
		this.options=options;
	}

	@Override protected void run()
	{
		final WindowStateSource settings=context.getSessionContext().getFilterSettings().getBounds();

		final SessionState state;
		final DirectoryCompareDialog dialog;
		if (view==null)
		{
			state=null;
			dialog=new DirectoryCompareDialog(context.getSessionContext().getProfiles(),context.getSessionContext().getHistory(),settings,options);
		}
		else
		{
			state=view.getSessionState();
			dialog=new DirectoryCompareDialog(context.getSessionContext().getProfiles(),state,context.getSessionContext().getHistory(),settings,options);
		}

		dialog.show(new CompareResultHandler(this,dialog,state));
	}
}
