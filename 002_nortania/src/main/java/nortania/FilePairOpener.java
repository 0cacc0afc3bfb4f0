/*
 * Handler behind the compare command. For a folder-pair node it opens each child comparison whose
 * content type is TEXT in a file-compare window, with the left and right encoding settings. If the
 * node has exactly one child and that child is not text, the user is asked first, and
 * ForceCompareTask opens it only on confirmation. executeOn and accepts cast their argument to
 * CompareNode.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class FilePairOpener extends ObjectAction {
    private final AppContainer appContainer;
    private final SyncNotifier notifier;
    private final ValueFactory leftSettings;
    private final ValueFactory rightSettings;
    private final SyncSession session;
    private final FileLocks fileLocks;
    private final ShellProvider shellProvider;

    public FilePairOpener(final CompareNode node, final SyncNotifier notifier, final ValueFactory leftSettings, final ValueFactory rightSettings, final AppContainer appContainer, final SyncSession session, final FileLocks fileLocks, final ShellProvider shellProvider) {
        super(node);
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (notifier == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (leftSettings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (rightSettings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (appContainer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        if (session == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        if (fileLocks == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
        }
        if (shellProvider == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
        }
        this.notifier = notifier;
        this.appContainer = appContainer;
        this.leftSettings = leftSettings;
        this.rightSettings = rightSettings;
        this.session = session;
        this.fileLocks = fileLocks;
        this.shellProvider = shellProvider;

        // Registers this handler on the node as the last constructor step, so every field is set
        // by then.
        node.add(this);
    }

    /**
     * Returns false when the node's enabled flag is set, which SyncActions.setBusy sets while
     * busy, and for nodes that are not folder pairs. Otherwise the node needs exactly one child,
     * which may be binary, or at least one text child. Example: three binary children give false;
     * a single binary child gives true.
     */
    protected boolean accepts(final CompareNode node) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (node.isEnabled()) {
            return false;
        } else if (!node.isFolderPair()) {
            return false;
        } else {
            final List children = node.getChildren();
            return children.size() == 1 || filterTextEntries(children).size() > 0;
        }
    }

    protected void openPair(final CompareNode node) {
        if (node == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        final List children = node.getChildren();
        final Collection filtered = new ArrayList(filterTextEntries(children));
        // The prompt path passes the unfiltered child list, so a single binary file can still be
        // opened; every other path opens only the filtered text entries.
        if (filtered.isEmpty() && children.size() == 1) {
            (new CheckboxDialog("Compare File Pair", "Do you want to force opening this file pair?", "The file pair has been detected as binary file, because it contains bytes unusual in text files.", "Force Compare", true, null, shellProvider)).show(new ForceCompareTask(this, children));
        } else {
            this.openFilePairs(filtered);
        }
    }

    /**
     * Every entry must be a FileComparison. Each pair gets its own ProjectLoadTask as the
     * callback, and both encoding factories are built again for every pair.
     */
    void openFilePairs(final Collection entries) {
        for (Object entry : entries) {
            final FileComparison comparison = (FileComparison) entry;
            final ProjectLoadTask projectLoadTask = new ProjectLoadTask(comparison.getFileSpec(), session, notifier, fileLocks);
            appContainer.startComparisonWithCallback(comparison.getLeftFile(), (FileEncoding) leftSettings.build(),
                    comparison.getRightFile(), (FileEncoding) rightSettings.build(), projectLoadTask, shellProvider);
        }
    }

    /**
     * Filters a copy of the list, so the node's own children list stays unchanged; it returns an
     * empty list when no child is text.
     */
    private static Collection filterTextEntries(final List list) {
        final List textEntries = new ArrayList(list);
        final Iterator iterator = textEntries.iterator();
        while (iterator.hasNext()) {
            final FileComparison comparison = (FileComparison) iterator.next();
            if (!isText(comparison)) {
                iterator.remove();
            }
        }
        return textEntries;
    }

    private static boolean isText(final FileComparison comparison) {
        return comparison.getContentType() == ContentType.TEXT;
    }

    @Override
    protected void executeOn(final Object o) {
        openPair((CompareNode) o);
    }

    @Override
    protected boolean accepts(final Object o) {
        return accepts((CompareNode) o);
    }
}
