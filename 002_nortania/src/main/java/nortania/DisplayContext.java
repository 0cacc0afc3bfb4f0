package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.QSwt;

/**
 * The application on its display: Exit closes the windows (each may refuse, e.g. to keep unsaved changes),
 * then saves the settings and disposes the display, which ends the event loop of the start.
 */
public final class DisplayContext implements ApplicationController {
	private final Display display;
	private final SettingsManager settingsManager;
	private final List< AppWindow > windows = new ArrayList<>();

	DisplayContext( final Display display, final SettingsManager settingsManager ) {
		this.display = display;
		this.settingsManager = settingsManager;
	}

	public Display getDisplay() {
		return display;
	}

	/**
	 * The windows open now (file compares, merges, directory compares).
	 */
	public Collection< AppWindow > getTabs() {
		return new ArrayList<>( windows );
	}

	void addWindow( final AppWindow window ) {
		windows.add( window );
	}

	void removeWindow( final AppWindow window ) {
		windows.remove( window );
	}

	@Override
	public void exit() {
		QSwt.checkSwtThread();
		for (Shell shell : display.getShells()) {
			shell.close();
			if (!shell.isDisposed()) {
				return;
			}
		}
		shutdown();
	}

	/**
	 * Ends the application without asking the windows, e.g. when the updater asks it to exit.
	 */
	public void shutdown() {
		QSwt.runNowOrLater( new ShutdownRunnable( this ) );
	}

	void doShutdown() {
		if (display.isDisposed()) {
			return;
		}
		settingsManager.save();
		QSwt.disposeDisplay();
	}
}
