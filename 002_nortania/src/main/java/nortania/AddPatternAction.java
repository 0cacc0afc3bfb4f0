/*
 * Builds the search-field action that takes the current pattern out of the saved history. It is
 * enabled only while the field's text is already in the panel configuration's history, and running
 * it deletes every copy, notifies the panel's listeners, then clears the field. It registers with
 * the panel through AddPatternListener and with the search field itself.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;
import org.eclipse.swt.SWT;

final class AddPatternAction extends ActionBase {
	private static final AcceleratorKeys shortcut = AcceleratorKeys.of( SWT.MOD1, 0x100002D );

	private final FindObjectPanel panel;

	public AddPatternAction( FindObjectPanel panel, SearchFieldBase searchField ) {
		if ( panel == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );

		this.panel = panel;
		setName( Messages2.getRemovePatternText() );
		setToolTip( Messages2.getRemovePatternToolTip() );
		setKeystroke( shortcut );
		panel.addChangeListener( new AddPatternListener( this ) );
		searchField.addAction( this );
		// Sets the starting enablement; in FindObjectPanel's constructor no configuration is set
		// yet, so the action starts disabled.
		updateEnabled();
	}

	@Override
	protected boolean isEnabledAllowed() {
		boolean enabled = super.isEnabledAllowed();
		if ( !enabled )
			return false;

		String s = panel.getPattern();
		FindObjectConfiguration configuration = panel.getConfiguration();
		return s != null && configuration != null && configuration.getHistory().contains( s );
	}

	@Override
	protected void run() {
		FindObjectConfiguration configuration = panel.getConfiguration();
		String s = panel.getPattern();
		if ( configuration == null || s == null )
			return;
		configuration.removeFromHistory( s );
		// Listeners are told before clear() so both pattern actions recheck enablement against the
		// shortened history.
		panel.notifyListeners();
		panel.clear();
	}

}
