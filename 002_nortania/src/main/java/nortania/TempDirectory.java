/*
 * Creates one locked temporary directory with the prefix nortania- on first use and returns it on
 * later calls. Synchronization ensures concurrent first calls create only one. An IOException
 * becomes a BugException and leaves the field null, so the next call tries again.
 */
package nortania;

import java.io.File;
import java.io.IOException;

public final class TempDirectory
{
    public static synchronized File getCacheDir()
    {
        try
        {
            if(cacheDir == null)
            {
                cacheDir = FileUtils.createLockedTempDirectory("nortania-", null, null);
            }
        }
        catch(IOException exception)
        {
            throw new BugException(exception);
        }
        return cacheDir;
    }

    private static File cacheDir;
}
