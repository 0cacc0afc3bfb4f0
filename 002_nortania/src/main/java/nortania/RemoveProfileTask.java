/*
 * Result handler for the directory dialog. On OK it passes the edited profile to the command's
 * host as both set arguments of notifyChanged, then selects that profile.
 */
package nortania;

import java.util.Collections;
import java.util.Set;

class RemoveProfileTask extends ResultHandler {

	final Project profile;
	final NewProfileCommand command;

	RemoveProfileTask(final NewProfileCommand command, final Project profile) {
		this.command = command;
		this.profile = profile;
	}

	@Override
	protected void onOk() {
		final Set profiles = Collections.singleton(profile);
		command.host.notifyChanged((Set<Project>)profiles, (Set<Project>)profiles);
		command.host.select(profile);
	}
}
