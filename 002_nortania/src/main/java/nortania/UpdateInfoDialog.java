/*
 * Resizable dialog that shows an update-check message with optional detail and hint text. It adds
 * an Open in Browser button when a URL is given, plus a Close button. With the composite layout it
 * also adds a preselected checkbox, and getLogger returns that checkbox's state at closing time.
 */
package nortania;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class UpdateInfoDialog extends LayoutDialog
{
	private final String message;

	private final String detail;

	private final String hint;

	private final String url;

	private final boolean useCompositeLayout;

	/**
	 * Created only in the composite layout and null otherwise; close treats null as unchecked.
	 */
	private CheckboxField spinner;

	private boolean restartRequested;

	public UpdateInfoDialog( String message, String detail, String hint, String url, boolean useCompositeLayout,
		  ShellProvider shellProvider) {
		super(SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE,
				shellProvider);

		this.message = message;
		this.detail = detail;
		this.hint = hint;
		this.url = url;
		this.useCompositeLayout = useCompositeLayout;

		setTitle(Messages.checkForNewVersionLabel());
	}

	protected void addButtons( ButtonPanel panel)
	{
		Button openButton = null;
		if (url != null)
		{
			openButton = panel.addButton(new OpenInBrowserAction(this, "Open in Browser", url,
					Messages.checkForNewVersionLabel(), getContext()), ButtonKind.AFFIRMATION);
		}

		final Button closeButton = panel.addButton(new ResultAction(this, Messages2.getCloseText(), -1),
			ButtonKind.CANCEL);

		// The browser button, when present, becomes the default button, and focusFirstControl then
		// gives it focus.
		setDefaultButton( (openButton != null) ? openButton : closeButton);
	}

	protected void focusFirstControl()
	{

		getShell().getDefaultButton().setFocus();
	}

	protected Control createContent( Composite parent)
	{
		if (!useCompositeLayout)
		{

			return createMessageArea(parent);
		}

		final Composite panel = WidgetFactory.createPanel(parent);

		final Control messageArea = createMessageArea(panel);

		spinner = new CheckboxField(Messages.autoDownloadUpdatesLabel(), panel);

		spinner.setSelected(true);

		// The layout has three rows: the message area at row 0, a spacer one character high, then
		// the checkbox at row 2.
		final TableGridLayout layout = TableGridLayout.create(panel);
		layout.addFillColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharHeight();
		layout.addFixedRow();

		layout.placeControl(messageArea, 0, 0);
		layout.placeWrapper(spinner, 2, 0);

		return panel;
	}

	protected void close(int result)
	{

		// The checkbox state is captured before super.close runs.
		restartRequested = ((spinner != null) && spinner.isSelected());

		super.close(result);
	}

	public boolean getLogger()
	{
		return restartRequested;
	}

	private Control createMessageArea( Composite parent)
	{
		final Composite messageArea = WidgetFactory.createPanel(parent);

		final TableGridLayout layout = TableGridLayout.create(messageArea);
		layout.addFillColumn();

		// The width scales with display density; for example, a factor of 2 gives 600.
		final int lineWidth = 300 * GuiUtils.getDpiFactor(messageArea);

		layout.placeControl(
		  ControlFactory.createLabel(message,
						QSwt.getResources().getSystemFont() , lineWidth, messageArea), layout.addFixedRow(), 0);

		if (detail != null)
		{
			// Spacer rows one character wide or high separate the message from the detail and the
			// hint. Each text then goes in a fixed row whose index addFixedRow returns.
			layout.addRowSizedByCharWidth();

			layout.placeControl(
				ControlFactory.createStyledText(detail, QSwt.getResources().getSystemFont(), lineWidth, messageArea,
							  new HyperlinkHandler()), layout.addFixedRow(), 0);
		}

		if (hint != null)
		{
			layout.addRowSizedByCharHeight();

			layout.placeControl(
				ControlFactory.createLabel(hint, QSwt.getResources().getSystemFont(), lineWidth, messageArea),
				layout.addFixedRow(), 0);
		}
		return messageArea;
	}
}
