package nortania;

import com.miratra.sync.gui.WindowLifecycleListener;

/**
 * Forgets the welcome window when it closes, so that the next request opens a new one.
 */
final class StateListener implements WindowLifecycleListener {
	private final AppContainer container;

	StateListener( final AppContainer container ) {
		this.container = container;
	}

	@Override
	public void onOpening() {
	}

	@Override
	public void onClosed() {
		container.activeSession = null;
	}

	@Override
	public void onActivated() {
	}

	@Override
	public void onDeactivated() {
	}
}
