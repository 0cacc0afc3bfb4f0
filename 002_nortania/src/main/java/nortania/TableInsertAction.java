package nortania;

final class TableInsertAction extends AbstractTableAction {

	public TableInsertAction(TableSelection selection, SyncPanel2 context) {
		super(selection, context);
		if(selection==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(context==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		setName(Messages2.getAddText());
		selection.register(this);
	}

	protected void performInsert(TableSelection selection) {
		if(selection==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		SyncExecutor browser = getContext().getExecutor();

		int index = computeInsertIndex(selection, browser);

		browser.execute(getContext(), null, new ItemAddCallback(this, browser, index));
	}

	private int computeInsertIndex(TableSelection selection, SyncExecutor browser) {
		// guess new item position
		int index = selection.getSelectedIndex();
		if(!RangeUtils.isBetween(0, index, browser.getScheduler().size() - 1))
			index = browser.getScheduler().size();
		
		return index;
	}

	@Override
	protected void executeOn(Object selection) {
		performInsert((TableSelection) selection);
	}
}
