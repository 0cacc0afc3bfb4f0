/*
 * Holds a FileActions, a FileActionSet and a SyncActionIds, each created in the constructor and
 * returned by @NotNull getters. The fields are final and set from new expressions, so the getters'
 * null checks never fire.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class SettingsStores
{
    @NotNull
    public FileActions getAccelerators()
    {
        FileActions fileactions = accelerators;
        if(fileactions != null)
            return fileactions;
        else
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    }

    @NotNull
    public FileActionSet getNotifications()
    {
        FileActionSet fileactionset = notifications;
        if(fileactionset != null)
            return fileactionset;
        else
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    }

    @NotNull
    public SyncActionIds getProjects()
    {
        SyncActionIds syncactionids = projects;
        if(syncactionids != null)
            return syncactionids;
        else
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    }

    public SettingsStores()
    {
        accelerators = new FileActions();
        notifications = new FileActionSet();
        projects = new SyncActionIds();
    }

    private final FileActions accelerators;
    private final FileActionSet notifications;
    private final SyncActionIds projects;
}
