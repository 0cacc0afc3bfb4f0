/*
 * Menu handler for the Save action, which asks the compare session to save the current file.
 */
package nortania;

class SaveAction2 extends EnabledHandlerBase
{
	final CompareSession session;
	final SyncEditorView view;

	SaveAction2(final SyncEditorView view,final ActionContext options,final CompareSession session)
	{
		super(options);
		this.view=view;
		this.session=session;
	}

	protected void performAction(final ActionContext options)
	{
		if (options==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));

		session.saveCurrent();
	}

	/**
	 * The untyped entry point casts to ActionContext, so passing any other type fails with
	 * ClassCastException.
	 */
	@Override protected void executeOn(final Object options)
	{
		performAction((ActionContext)options);
	}
}
