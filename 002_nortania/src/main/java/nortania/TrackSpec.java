/*
 * Holds one row or column of a TableGridLayout: its size, its kind, optional spacing, and the
 * controls and nested layouts placed only in it. Controls are added freely. Disposed controls are
 * dropped lazily, whenever the controls are read.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A row or column of a {@link TableGridLayout} and the controls and nested layouts placed in it alone.
 */
final class TrackSpec {

    private final int size;
    @NotNull
    private final TrackKind kind;
    @Nullable
    private final Spacing spacing;
    @NotNull
    private final List controls;
    @NotNull
    private final List nested;

    TrackSpec(int size, @NotNull TrackKind kind, @Nullable Spacing spacing) {
        this.size = size;
        this.kind = kind;
        this.spacing = spacing;
        this.controls = new ArrayList();
        this.nested = new ArrayList();
    }

    @NotNull
    TrackKind getKind() {
        return kind;
    }

    int getSize() {
        return size;
    }

    void addControl(@NotNull Control control) {
        controls.add(control);
    }

    void addLayout(@NotNull TableGridLayout layout) {
        nested.add(layout);
    }

    @NotNull
    Iterator getControls() {
        // Pruning on each read means the iterator yields only controls alive at call time. Nested
        // layouts are never pruned.
        for (Iterator i = controls.iterator(); i.hasNext(); ) {
            if (((Control)i.next()).isDisposed()) {
                i.remove();
            }
        }
        return controls.iterator();
    }

    @NotNull
    Iterator getNested() {
        return nested.iterator();
    }
}
