/*
 * Editor listener that SynchronizePage attaches to its agreement checkbox. Each change reruns
 * updateEnabledState, so the license options follow the checkbox.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class RefreshOnChangeListener implements EditorListener {
    final SynchronizePage page;

    RefreshOnChangeListener(SynchronizePage page) {
        this.page = page;
    }

    @Override
    public void onEditorChanged(@NotNull EditorBase editor) {
        if (editor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", 0));
        } else {
            this.page.updateEnabledState();
        }
    }

}
