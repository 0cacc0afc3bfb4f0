package nortania;

/**
 * Called when the user asks to quit the application (e.g. from the Mac application menu).
 */
public interface QuitHandler {
	void onQuit();
}
