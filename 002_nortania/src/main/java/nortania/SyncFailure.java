/*
 * Result that Synchronizer.create returns when a run ends with an IOException; when it is
 * delivered, it shows that exception in a blocking I/O error dialog over the given parent.
 */
package nortania;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class SyncFailure
		implements ResultHandler2
{

	SyncFailure(Synchronizer synchronizer, IOException exception)
	{
		this.synchronizeJob = synchronizer;
		this.exception = exception;
	}

	public void onResult(@NotNull ShellProvider parentContext) {
		IoErrors.showIoErrorBlocking(exception, parentContext);
	}

	final IOException exception;
	final Synchronizer synchronizeJob;
}
