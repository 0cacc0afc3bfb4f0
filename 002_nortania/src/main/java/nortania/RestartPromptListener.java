/*
 * Handles the restart dialog's answer. It first clears restartPrompted so a later prompt can
 * appear. OK restarts at once. Any other answer re-arms the periodic timer with PERIODIC_DELAY, so
 * the prompt returns after that interval.
 */
package nortania;

class RestartPromptListener extends ResultHandler {
	final RestartPromptTask restartPrompt;

	RestartPromptListener( final RestartPromptTask restartPrompt ) {
		this.restartPrompt = restartPrompt;
	}

	@Override
	protected void onOk() {
		this.restartPrompt.restarter.restart();
	}

	@Override
	protected void onOther() {
		super.onOther();
		// The delay must be set before restart so the timer runs with the shorter periodic
		// interval instead of INITIAL_DELAY.
		this.restartPrompt.restarter.periodicTimer.setDelay( Restarter.PERIODIC_DELAY );
		this.restartPrompt.restarter.periodicTimer.restart();
	}

	@Override
	public void onResult( final int result ) {
		this.restartPrompt.restarter.restartPrompted = false;
		super.onResult( result );
	}
}
