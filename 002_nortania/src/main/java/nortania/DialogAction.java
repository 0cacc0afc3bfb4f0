/*
 * Action that, when run, copies the support email address from the owner's owner to the clipboard
 * of the text widget's display.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;

import com.miratra.sync.gui.GuiUtils;

class DialogAction extends ActionBase
{
	final LicenseLinkActions owner;
	final StyledText text;

	DialogAction( LicenseLinkActions owner, String label, StyledText text )
	{
		super( label );
		this.owner = owner;
		this.text = text;
	}

	@Override
	protected void run()
	{
		GuiUtils.copyToClipboard( this.owner.owner.supportEmail, this.text.getDisplay() );
	}
}
