/*
 * Builds the search-field action that puts the current pattern at the front of the saved history.
 * It is enabled only when a pattern and a configuration exist and the pattern is not yet in the
 * history; it listens to the panel through RemovePatternListener to recheck that.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;
import org.eclipse.swt.SWT;

final class RemovePatternAction extends ActionBase {
	public static final AcceleratorKeys shortcut = AcceleratorKeys.of( SWT.MOD1, 0x100002B );

	private final FindObjectPanel panel;

	public RemovePatternAction( FindObjectPanel panel, SearchFieldBase searchField )
	{
		if ( panel == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );

		this.panel = panel;
		setName( Messages2.getSavePatternText() );
		setToolTip( Messages2.getSavePatternToolTip() );
		setKeystroke( shortcut );
		panel.addChangeListener( new RemovePatternListener( this ) );
		searchField.addAction( this );
		updateEnabled();
	}

	@Override
	protected boolean isEnabledAllowed() {
		boolean enabled = super.isEnabledAllowed();
		if ( !enabled )
			return false;

		String s = panel.getPattern();
		FindObjectConfiguration configuration = panel.getConfiguration();
		return s != null && configuration != null && !configuration.getHistory().contains( s );
	}

	@Override
	protected void run() {
		FindObjectConfiguration configuration = panel.getConfiguration();
		String s = panel.getPattern();
		if ( configuration == null || s == null )
			return;
		configuration.addToHistory( s );
		// After notification this action disables itself, since the pattern is now in the history,
		// and AddPatternAction becomes enabled.
		panel.notifyListeners();
	}

}
