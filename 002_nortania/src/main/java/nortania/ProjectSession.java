/*
 * Gives editor panes their settings from the global text settings and keeps their fonts current.
 * Each getter reads the settings manager's store on every call, so no value is cached here.
 * addPane applies the current font at once. The ListenerNotifier registered in the constructor
 * applies it again to every listed pane whenever the settings manager fires a change.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

final class ProjectSession
    implements HasPanelSource
{
    @Override
    @NotNull
    public ReportSource getSettingsPage()
    {
        return context;
    }

    @Override
    public DiffColorScheme createControl(Display disp)
    {
        TextSettings settings = storageManager.getSettingsStore().getGlobalTextSettings();
        return DiffColorSchemeFactory.create(settings.getColors(), disp);
    }

    /**
     * getPanel and getPane return the same actions object through two types.
     */
    @Override
    public FocusPolicyOwner getPanel()
    {
        TextSettings settings = storageManager.getSettingsStore().getGlobalTextSettings();
        return settings.getActions();
    }

    @Override
    public SmartEditSettings getPane()
    {
        TextSettings settings = storageManager.getSettingsStore().getGlobalTextSettings();
        return settings.getActions();
    }

    ProjectSession(@NotNull ReportSource container, @NotNull SettingsManager index)
    {
        super();
        if(container == null)
        {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]
            {
                "0"
            }));
        }

        if(index == null)
        {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]
            {
                "1"
            }));
        }
        else
        {
            // The list exists before the notifier is registered, because the notifier iterates it.
            listeners = new ArrayList();

            context = container;
            storageManager = index;
            index.addListener(new ListenerNotifier(this));
        }
    }

    @Override
    public SearchSettings getSettings()
    {
        TextSettings settings = storageManager.getSettingsStore().getGlobalTextSettings();
        return settings.getActions().getSettings();
    }

    @Override
    public int getSearchHistoryLimit()
    {
        TextSettings settings = storageManager.getSettingsStore().getGlobalTextSettings();
        return settings.getActions().getSearchHistoryLimit();
    }

    @Override
    public SyntaxHighlightingSettings getActionBar()
    {
        // A null syntax-highlighting setting raises IllegalStateException.
        SyntaxHighlightingSettings settings = storageManager.getSettingsStore().getGlobalTextSettings().getSyntaxHighlighting();
        if (settings != null) { return settings; }

        throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    }

    @Override
    public void addPane(EditorPane pane)
    {
        // The font is applied before the pane is listed. Adding the same pane twice lists it
        // twice, and removePane removes one entry.
        notifyListener(pane);
        listeners.add(pane);
    }

    @Override
    public void removePane(final EditorPane pane)
    {
        listeners.remove(pane);
    }

    void notifyListener(final EditorPane pane)
    {
        TextSettings settings = storageManager.getSettingsStore().getGlobalTextSettings();
        pane.setModel(settings.getFont());
    }

    @NotNull
    private final ReportSource context;
    @NotNull
    private final SettingsManager storageManager;
    /**
     * Package-private so ListenerNotifier can iterate it.
     */
    final List listeners;
}
