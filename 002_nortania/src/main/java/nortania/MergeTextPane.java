/*
 * Is a MergePanel pane that keeps its own MergeChangeListener list and, through fireChanged, tells
 * each listener whether its text is changed.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * One text pane of the three-way merge view (left, merge result or right), with line numbers.
 */
class MergeTextPane extends MergePanel {
    /**
     * Duplicates are kept, so a listener added twice is told twice and one remove call drops only
     * one occurrence.
     */
    private final List changeListeners = new ArrayList();

    MergeTextPane(@NotNull Composite parent, @NotNull ColorProvider colorProvider, @NotNull SmartEditSettings editSettings, @NotNull RowIndex rowIndex, @NotNull ColorScheme colorScheme, @NotNull ColorCache colorCache) {
        super(parent, colorProvider, editSettings, rowIndex, colorScheme, colorCache);
    }

    public void addChangeListener(@NotNull MergeChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(@NotNull MergeChangeListener listener) {
        changeListeners.remove(listener);
    }

    void fireChanged(boolean changed) {
        final TextChangeEvent event = new TextChangeEvent(this);
        // Iterating over a copy lets a listener add or remove listeners during the call without a
        // ConcurrentModificationException.
        for (Object listener : new ArrayList(changeListeners)) {
            ((MergeChangeListener) listener).onChanged(event, changed);
        }
    }
}
