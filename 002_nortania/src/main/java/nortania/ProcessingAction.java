/*
 * Find panel whose search hands the pattern, the regex toggle state and the event flag to the
 * subclass's doProcess with a SettingsScope. It then copies the scope's pattern back into the
 * field. The scope also gets a ProcessingCallback so it can trigger that copy itself, and its
 * searching flag makes the delayed runner skip.
 */
package nortania;

public abstract class ProcessingAction extends FindObjectPanel {
	private final SettingsScope state;

	protected abstract void doProcess( String pattern, boolean autoClose, boolean toggle, SettingsScope state );

	protected ProcessingAction( SearchFieldBase searchField, SettingsScope state, FindObjectMenuBuilder configurator ) {
		super( searchField, configurator );

		if ( searchField == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );
		if ( state == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"1"
			} ) );

		this.state = state;
		// Lets the scope push its pattern into the field through applyStatePattern.
		state.setProducer( new ProcessingCallback( this ) );
	}

	@Override
	public final void search( boolean event ) {
		doProcess( getPattern(), isAutoCloseEnabled(), event, state );
		applyStatePattern();
	}

	@Override
	protected final boolean isSearching() {
		return state.isSearching();
	}

	final void applyStatePattern() {
		setPattern( state.getPattern() );
	}
}
