/*
 * Contract for acting on one file, synchronously or not, reporting through the given callback.
 */
package nortania;

import java.io.File;

public interface FileActionHandler {
	void execute(File file, boolean async, ShellProvider options,
			Action3 callback);
}
