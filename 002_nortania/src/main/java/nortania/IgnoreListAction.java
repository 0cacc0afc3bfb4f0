/*
 * Action on a comparison node that asks the user to add the node's name to an exclude list of the
 * current profile's filter. Folder-pair nodes add their folder's file-spec name to the file
 * excludes. Other nodes add the name of the pair's second location to the directory excludes. The
 * confirm dialog's OK callback does the adding, and a view refresh follows only when the list
 * actually grew.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

public final class IgnoreListAction
    extends ObjectAction {
    private final ValueFactory settingsSource;
    private final SyncSession view;
    private final ShellProvider context;


    public IgnoreListAction(final CompareNode node,
                            final ValueFactory settingsSource,
                            final SyncSession view,
                            final ShellProvider context) {
        super(node);
        if (settingsSource == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.settingsSource = settingsSource;
        this.view = view;
        this.context = context;

        node.add(this);
    }


    protected boolean isIgnorable(final CompareNode node) {
        if (node == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Enabled nodes are never ignorable. A folder pair needs a non-null folder, and any other
        // node needs a pair whose second location is not the root.
        if (node.isEnabled()) return false;
        final boolean result;
        if (node.isFolderPair()) {
            result = node.getFolder() != null;
        } else {
            final FolderComparison parentNode = node.getPair();
            result = parentNode != null && !parentNode.getLocation2().isRoot();
        }
        return result;
    }


    protected void ignoreEntry(final CompareNode node) {
        if (node == null) {
            throw new IllegalArgumentException(
                String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Settings are built at call time, so the entry goes into the filter of whichever profile
        // is current at that moment.
        final ProfileSettings settings =
            (ProfileSettings)this.settingsSource.build();
        final FilterSettings filterSettings =
            settings.getCompareSettings().getFilter();

        if (node.isFolderPair()) {
            // isIgnorable requires a folder here, so checkNotNull fails only when ignoreEntry is
            // reached without that check.
            final String path =
                ((FileComparison)Assertions.checkNotNull(node.getFolder())).getFileSpec().getName();
            final CheckboxDialog dialog =
                new CheckboxDialog("Ignore", "Do you want to ignore file '" +
                    path + "'?",
                    "This will add this file to the list of ignored files.",
                    "Ignore", false, null, this.context);
            dialog.show(new IgnoreFileTask(this, filterSettings, path));
        } else {
            final String path =
                ((FolderComparison)Assertions.checkNotNull(node.getPair())).getLocation2().getName();
            final CheckboxDialog dialog = new CheckboxDialog("Ignore",
                "Do you want to ignore directory '" + path + "'?",
                "This will add this directory to the list of ignored directories.",
                "Ignore", false, null, this.context);
            dialog.show(new IgnoreDirectoryTask(this, filterSettings, path));
        }
    }


    final void addIgnoreEntry(final PatternList filterSettings,
                              final String path) {
        // Works on a copy and writes it back with setPatterns, so the pattern list is replaced as
        // a whole.
        final List entries = new ArrayList(filterSettings.getPatterns());

        // A duplicate path returns early, leaving the list untouched and scheduling no refresh.
        // For example, adding "build" to ["build", "out"] changes nothing.
        if (entries.contains(path)) return;

        entries.add(path);
        filterSettings.setPatterns(entries);
        this.view.scheduleRefresh();
    }


    @Override
    protected void executeOn(final Object target) {
        ignoreEntry((CompareNode)target);
    }


    @Override
    protected boolean accepts(final Object target) {
        return isIgnorable((CompareNode)target);
    }
}
