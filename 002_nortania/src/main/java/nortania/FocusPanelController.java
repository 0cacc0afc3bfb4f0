/*
 * Builds a panel with one checkbox and maps the editor's focus policy to that checkbox and back.
 * createControl must run first, because it creates focusHolder, which the other methods use.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.WidgetFactory;

public final class FocusPanelController
{
	private CheckboxField focusHolder;

	public void applyFocusPolicy( EditorSettings settings )
	{
		FocusPolicy policy = settings.getFocusPolicy();
		// Only the two values a checkbox can express are accepted; a checked box means
		// FOCUS_NEXT_CHANGE.
		Assertions.check( policy == FocusPolicy.NONE || policy == FocusPolicy.FOCUS_NEXT_CHANGE );
		focusHolder.setSelected( policy == FocusPolicy.FOCUS_NEXT_CHANGE );
	}

	public void storeFocusPolicy( EditorSettings settings )
	{
		// Stores only a boolean, so a stored setting can only become one of those two policies.
		settings.setFocusNextChange( focusHolder.isSelected() );
	}

	public Control createControl( Composite parent )
	{
		Composite composite = WidgetFactory.createPanel( parent );
		focusHolder = new CheckboxField( CompareLabels.focusNextChangeLabel(), composite );
		TableGridLayout layout = TableGridLayout.create( composite );
		layout.addFillColumn();
		layout.addFixedRow();
		layout.placeControl( focusHolder.getInputControl(), 0, 0 );
		return composite;
	}

	public void setHandler( MnemonicAssigner handler )
	{
		focusHolder.accept( handler );
	}

}
