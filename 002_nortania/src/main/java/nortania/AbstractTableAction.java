package nortania;

abstract class AbstractTableAction<T extends TableSelection> extends SelectionPredicate<T> {

	protected AbstractTableAction(T selection, SyncPanel2 context) {
		super(selection);
		if(selection==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(context==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		this.context = context;
	}

	protected final SyncPanel2 getContext() {
		SyncPanel2 $result = this.context;
		if($result==null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
		else return $result;
	}

	protected final SettingsScope getView() {
		SettingsScope $result = this.context.getHost();
		if($result==null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
		else return $result;
	}

	private final SyncPanel2 context;
}
