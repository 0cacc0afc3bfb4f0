/*
 * Owns six settings stores loaded from XML files in the settings directory, and saves them back.
 * The constructor loads each store, passing the same set to every loader. The getters then return
 * those same instances for the manager's lifetime, many of them under several alias names. Change
 * listeners are Actions kept in a list, and fireChanged runs them in registration order. close
 * only saves.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SettingsManager
{
    public SettingsManager(@NotNull Set errorlog, @NotNull AppPaths2 location)
    {
        super();
        if(errorlog == null)
        {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]
            {
                "0"
            }));
        }
        if(location == null)
        {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]
            {
                "1"
            }));
        }
        else
        {
            // Created first, so the list exists before anything can register.
            listeners = new ArrayList();
            dataDir = location.getSettingsDir();
            // Loaded in this order: accelerators, notifications, history, preferences, profiles,
            // UI settings. If a loader throws, construction fails.
            acceleratorStore = Accelerators.load(acceleratorsFile(), errorlog);
            notificationStore = NotificationSettings.load(notificationsFile(), errorlog);
            historyStore = History.load(historyFile(), errorlog);
            settingsStore = Preferences.load(settingsFile(), errorlog);
            projectStore = Profiles.load(projectsFile(), errorlog);
            uiSettingsStore = UiSettings.load(uiSettingsFile(), errorlog);
            return;
        }
    }

    public void addListener(@NotNull Action listener)
    {
        if(listener == null)
        {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]
            {
                "0"
            }));
        }
        // Registering the same listener twice fails the assertion.
        Assertions.check(!listeners.contains(listener));
        listeners.add(listener);
    }

    public void removeListener(@NotNull Action listener)
    {
        if(listener == null)
        {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]
            {
                "0"
            }));
        }
        // Removing a listener that was never registered fails the assertion.
        Assertions.check(listeners.contains(listener));
        listeners.remove(listener);
    }

    @NotNull
    public Accelerators getAcceleratorStore()
    {
        Accelerators accelerators = acceleratorStore;
        if(accelerators != null)
        {
            return accelerators;
        }
        throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    }

    @NotNull
    public History getHistoryStore()
    {
        History history = historyStore;
        if(history != null)
        {
            return history;
        }
        else
        {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
    }

    @NotNull
    public NotificationSettings getNotificationStore()
    {
        NotificationSettings notificationsettings = notificationStore;
        if(notificationsettings != null)
        {
            return notificationsettings;
        }
        else
        {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
    }

    @NotNull
    public Preferences getSettingsStore()
    {
        Preferences preferences = settingsStore;
        if(preferences != null)
        {
            return preferences;
        }
        else
        {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
    }

    @NotNull
    public Profiles getProjectStore()
    {
        Profiles profiles = projectStore;
        if(profiles != null)
        {
            return profiles;
        }
        else
        {
            throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
        }
    }

    /**
     * Returned without a null check, unlike the other stores.
     */
    public UiSettings getUiSettingsStore() { return uiSettingsStore; }

    /**
     * Alias getters; all three return the accelerator store.
     */
    @NotNull
    public Accelerators getSettings() { return getAcceleratorStore(); }

    @NotNull
    public Accelerators getUiPreferences() { return getAcceleratorStore(); }

    @NotNull
    public Accelerators getSettingsHolder() { return getAcceleratorStore(); }

    @NotNull
    public History getHistory() { return getHistoryStore(); }

    @NotNull
    public Profiles getProfiles() { return getProjectStore(); }

    @NotNull
    public Profiles getProfileSource() { return getProjectStore(); }

    @NotNull
    public Preferences getPreferences() { return getSettingsStore(); }

    @NotNull
    public Preferences getComparisonSettings() { return getSettingsStore(); }

    public UiSettings getFilterSettings() { return uiSettingsStore; }

    public UiSettings getWindowContext() { return uiSettingsStore; }

    public void close() { save(); }

    /**
     * Runs each listener's perform in registration order. A listener that adds or removes
     * listeners during the loop makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public void fireChanged()
    {
        for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            Action settingslistener = (Action)iterator.next();
            settingslistener.perform();
        }

    }

    /**
     * Saves in a fixed order, and the first IOException stops the rest. If the history save fails,
     * the notifications, preferences, profiles and UI settings are not written. The error is
     * logged, not rethrown.
     */
    public void save()
    {
        try
        {
            acceleratorStore.save(acceleratorsFile());
            historyStore.save(historyFile());
            notificationStore.save(notificationsFile());
            settingsStore.save(settingsFile());
            projectStore.save(projectsFile());
            uiSettingsStore.save(uiSettingsFile());
        }
        catch(IOException exception)
        {
            LeveledLog lvllog = Logging.getLogger("nortania.settings");
            lvllog.error("failed to save settings", exception);
        }
    }

    private File acceleratorsFile()
    {
        return fileIn("accelerators.xml");
    }

    private File historyFile()
    {
        return fileIn("history.xml");
    }

    private File notificationsFile()
    {
        return fileIn("notifications.xml");
    }

    private File projectsFile()
    {
        return fileIn("projects.xml");
    }

    private File settingsFile() { return fileIn("settings.xml"); }

    private File uiSettingsFile() { return fileIn("ui-settings.xml"); }

    /**
     * Resolves a name in the settings directory, so settings.xml becomes dataDir/settings.xml.
     */
    private File fileIn(final String name) {
        return new File(dataDir, name);
    }

    @NotNull
    private final List listeners;
    /**
     * Fixed at construction from the location's settings directory.
     */
    @NotNull
    private final File dataDir;
    @NotNull
    private final Accelerators acceleratorStore;
    @NotNull
    private final NotificationSettings notificationStore;
    @NotNull
    private final History historyStore;
    @NotNull
    private final Preferences settingsStore;
    @NotNull
    private final Profiles projectStore;
    @NotNull
    private final UiSettings uiSettingsStore;
}
