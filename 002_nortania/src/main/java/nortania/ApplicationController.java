package nortania;

/**
 * The application's exit: closes all windows and ends the program.
 */
public interface ApplicationController {
	void exit();
}
