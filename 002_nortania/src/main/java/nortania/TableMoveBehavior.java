package nortania;

public final class TableMoveBehavior extends SyncPanel2 {

	public TableMoveBehavior(ListTableHost view, MoveBehaviorListener listener) {
		super(view, listener);
		if(view==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if(listener==null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
	}
}
