package nortania;

import org.eclipse.swt.widgets.Display;

/**
 * Creates the application's {@link DisplayContext} on the SWT thread.
 */
final class SessionFactory implements Producer {
	private final AppContainer container;
	private final Display display;

	SessionFactory( final AppContainer container, final SettingsManager settingsManager, final Display display ) {
		this.container = container;
		this.display = display;
	}

	@Override
	public Object create() {
		final DisplayContext context = new DisplayContext( display );
		if (Platform.isMac()) {
			// the application menu (About, Preferences, Quit) and the menu bar without windows
			new AcceleratorMenuItem( container ).install( context, display );
		}
		return context;
	}
}
