/*
 * A dialog whose shell holds subclass content above a button bar filled by addButtons.
 * layoutContent opens a mnemonic session in layoutSession, builds the content and then the
 * buttons, and stacks them with layoutPair. Mnemonics are assigned once everything exists, and the
 * field is null outside that call. ContentDialog also uses layoutPair.
 */
package nortania;

import com.miratra.sync.gui.ButtonMetrics;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class LayoutDialog extends BaseDialog2
{
	protected /* @Nullable */ MnemonicAssigner layoutSession;

	protected abstract /* @NotNull */ Control createContent( /* @NotNull */ Composite panel );

	protected abstract void addButtons( /* @NotNull */ ButtonPanel panel );
	public static void layoutPair(final /* @NotNull */ Control mainArea, final /* @NotNull */ Control buttonArea, final /* @NotNull */
	Composite rootComposite)
	{
		if (mainArea == null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null","0"));
		}
		if (buttonArea == null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null","1"));
		}
		if (rootComposite == null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null","2"));
		}
		LayoutMetrics metrics = LayoutMetrics.getDefault();
		ButtonMetrics insets = metrics.getDialogInsets( rootComposite );
		int zoom = GuiUtils.getDpiFactor( rootComposite );
		TableGridLayout layout = TableGridLayout.create( rootComposite );
	
		layout.addFixedColumn( insets.left );
		layout.addFillColumn();
		layout.addFixedColumn( insets.right );
	
		layout.addFixedRow( insets.top );
		layout.addFillRow();
		// A DPI-scaled gap between content and buttons; for example, a side margin of 8 at a
		// factor of 2 gives 16. The next row holds the button bar.
		layout.addFixedRow( metrics.getSideMargin() * zoom );

		layout.addFixedRow();

		layout.addFixedRow( insets.bottom );
	
		// placeControl takes the row, then the column: content goes in row 1, buttons in row 3,
		// both in the centre fill column.
		layout.placeControl( mainArea, 1, 1 );
		layout.placeControl( buttonArea, 3, 1 );
	}
	protected LayoutDialog( final int extraStyle, /* @NotNull */
	final ShellProvider context )
	{
		super( extraStyle, context );
	}

	@Override
	protected void layoutContent( /* @NotNull */
	final Shell shell )
	{
		if ( shell == null )
		{
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		}
		layoutSession = MnemonicAssigner.createRoot();
		Composite composite = WidgetFactory.createPanel( shell );
		Control mainArea = createContent( composite );
		Control buttonArea = createButtonArea( composite );
		layoutPair( mainArea, buttonArea, composite );
		// Runs after both areas exist, so controls registered by createContent and addButtons are
		// all known to the assigner.
		layoutSession.assignMnemonics();
		// Cleared so the field is non-null only during layoutContent.
		layoutSession = null;
	}

	protected final /* @NotNull */
	Control createButtonArea( /* @NotNull */
	final Composite composite )
	{
		ButtonPanel buttonPanel = new ButtonPanel( composite );
		addButtons( buttonPanel );
		return buttonPanel.createControl();
	}
}
