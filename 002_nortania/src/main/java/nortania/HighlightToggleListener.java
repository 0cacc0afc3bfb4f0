/*
 * Editor listener that re-syncs the current-line swatch's enabled state with the highlight
 * checkbox whenever the checkbox changes.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class HighlightToggleListener implements EditorListener {

    final MergeOptionsPanel owner;

    HighlightToggleListener(final MergeOptionsPanel _owner) {
        owner = _owner;
    }

    @Override
    public void onEditorChanged(@NotNull EditorBase panel) {
        owner.updateHighlightEnabled();
    }
}
