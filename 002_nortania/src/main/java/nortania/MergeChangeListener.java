package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Told by a pane of the three-way merge view when the merge of the three texts has been computed again.
 * changed: the texts were (re)loaded, not only the blocks rebuilt.
 */
interface MergeChangeListener {
    void onChanged(@NotNull TextChangeEvent event, boolean changed);
}
