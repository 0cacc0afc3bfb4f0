package nortania;

public final class SaveAllAction extends ObjectAction
{
	private final CompareSession session;

	/**
	 * Creates an action for saving all changes.
	 * @param state The action state
	 * @param session The compare session to operate on
	 * @param refreshListener the refresh listener
	 */
	public SaveAllAction(final ActionContext state,final CompareSession session,final ViewRefreshListener refreshListener)
	{
		super(state);

		this.session=session;
		session.addListener(new SaveAllChangeListener(this,refreshListener));
		state.run(this);
		updateEnabled();
	}

	protected boolean isEnabled(final ActionContext state)
	{
		if (state==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));

		return !state.isEnabled()&&session.hasUnsavedChanges();
	}

	protected void performAction(final ActionContext state)
	{
		if (state==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null",0));

		session.saveAll();
	}

	@Override protected void executeOn(final Object state)
	{
		performAction((ActionContext)state);
	}

	@Override protected boolean accepts(final Object state)
	{
		return isEnabled((ActionContext)state);
	}
}
