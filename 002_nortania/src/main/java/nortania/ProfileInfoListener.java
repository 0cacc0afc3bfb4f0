/*
 * Reacts to the no-profile link in SyncPanel with an error dialog explaining that the checkpoint
 * can't be stored and how to save a profile.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ProfileInfoListener implements Listener
{

	public void handleEvent(Event event) {
		BugDialogs.postErrorDialog(owner.getTitle(), SynchronizeStrings.getStoreCheckPointError(),
				SynchronizeStrings.getStoreCheckPointHint(),
						false, owner.getContext());
		}

	ProfileInfoListener(SyncPanel syncPanel)
	{
		owner = syncPanel;
	}

	final SyncPanel owner;
}
