package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.QSwt;

/**
 * The application on its display: Exit closes the windows (each may refuse, e.g. to keep unsaved changes),
 * then disposes the display, which ends the event loop of the start (the settings are saved on shutdown).
 */
public final class DisplayContext implements ApplicationController {
	private final Display display;
	private final List< AppWindow > windows = new ArrayList<>();

	DisplayContext( final Display display ) {
		this.display = display;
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

	/**
	 * A window has closed; when it was the last one on the screen, the application ends.
	 */
	void removeWindow( final AppWindow window ) {
		windows.remove( window );
		for (Shell shell : display.getShells()) {
			if (shell != window.getShell() && shell.isVisible()) {
				return;
			}
		}
		shutdown();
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
		QSwt.disposeDisplay();
	}
}
