/*
 * Switches the directory compare dialog into profile mode whenever the profile list gains focus or
 * produces an event.
 */
package nortania;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class ProfileFocusListener extends FocusAdapter implements Producer2
{
	final DirectoryCompareDialog dialog;

	ProfileFocusListener(final DirectoryCompareDialog dialog)
	{
		super();
		this.dialog=dialog;
	}

	@Override public void produce()
	{
		updateProfileMode();
	}

	@SuppressWarnings("synthetic-access") @Override public void focusGained(final FocusEvent e)
	{
		updateProfileMode();
	}

	/**
	 * When profile mode is already active it only calls isConfirmed on the dialog; otherwise it
	 * selects the profile radio.
	 */
	@SuppressWarnings("synthetic-access") private void updateProfileMode()
	{
		if (dialog.useProfileRadio.isSelected())
		{
			dialog.isConfirmed();
		}
		else
		{
			dialog.useProfileRadio.select();
		}
	}
}
