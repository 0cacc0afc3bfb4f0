/*
 * Runs a confirmed SyncJob when create is invoked, passing the current time as the start time
 * together with the progress listener and cancel token. An IOException is logged and shown through
 * the operation's error handler instead of propagating. Whenever the method returns normally, it
 * returns null.
 */
package nortania;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class OperationCallback
implements SortableFactory
{
    final SyncJob job;
    final CopyStartHandler task;

    OperationCallback(CopyStartHandler t, SyncJob j)
    {
        task = t;
        job = j;
    }

    @Override
	public ResultHandler2 create(@NotNull ProgressListener3 listener, @NotNull CancelToken token) throws CancelledException4
    {
        token.setCancelled(true);
        try
        {
            long startTime = System.currentTimeMillis();
            job.execute(startTime, listener, token);
        }
        catch (IOException e)
        {
            CopyDeleteOperation.LOG.error(e.getMessage(), e);
            IoErrors.showIoError(e, task.operation.errorHandler);
        }
        finally
        {
            token.setCancelled(false);
        }

        return null;
    }
}
