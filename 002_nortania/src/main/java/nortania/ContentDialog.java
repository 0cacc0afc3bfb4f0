/*
 * A dialog showing subclass content with a single Close button built with result -1. On macOS,
 * unless the shell is a sheet, the content alone is placed inside the dialog insets and no button
 * is made. Elsewhere, LayoutDialog.layoutPair stacks the content above the button bar.
 */
package nortania;

import com.miratra.sync.gui.ButtonMetrics;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class ContentDialog extends BaseDialog2
{
	protected abstract /* @NotNull */ Control createContent( /* @NotNull */ Composite panel );

	protected ContentDialog( final int extraStyle, final /* @NotNull */ ShellProvider context )
	{
		super( extraStyle, context );
	}

	@Override
	protected void layoutContent( final /* @NotNull */ Shell shell )
	{
		if ( shell == null )
		{
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		}
		Composite composite = WidgetFactory.createPanel( shell );
		Control control = createContent( composite );
		if ( Platform.isMac() && ( getShell().getStyle() & SWT.SHEET ) == 0 )
		{
			ButtonMetrics insets = LayoutMetrics.getDefault().getDialogInsets( composite );
			TableGridLayout layout = TableGridLayout.create( composite );
			layout.addFixedColumn( insets.left );
			layout.addFillColumn();
			layout.addFixedColumn( insets.right );
			layout.addFixedRow( insets.top );
			layout.addFillRow();
			layout.addFixedRow( insets.bottom );
			// In a three-by-three grid, row 1 and column 1 is the centre cell between the insets.
			layout.placeControl( control, 1, 1 );
			return;
		}

		ButtonPanel buttonPanel = new ButtonPanel( composite );
		final Button closeButton = buttonPanel.addButton( new ResultAction( this, Messages2.getCloseText(), -1 ), ButtonKind.CANCEL );
		// As the shell's default button, the close button is also triggered by Enter.
		setDefaultButton( closeButton );
		LayoutDialog.layoutPair( control, buttonPanel.createControl(), composite );
	}
}
