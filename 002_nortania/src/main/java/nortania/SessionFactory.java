package nortania;

import org.eclipse.swt.widgets.Display;

/**
 * Creates the application's {@link DisplayContext} on the SWT thread.
 */
final class SessionFactory implements Producer {
	private final Display display;

	SessionFactory( final AppContainer container, final SettingsManager settingsManager, final Display display ) {
		this.display = display;
	}

	@Override
	public Object create() {
		return new DisplayContext( display );
	}
}
