/*
 * Base for merge side panels: a navigable tree view whose editor is always a LineNumberRuler built
 * on the given parent and linked back to this panel, with createEditor final so subclasses cannot
 * replace it.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public abstract class MergePanel extends NavigableTreeView {

    protected MergePanel(@NotNull Composite parent, @NotNull ColorProvider colorProvider, @NotNull SmartEditSettings editSettings, @NotNull RowIndex syntaxSettings, @NotNull ColorScheme colorScheme, @NotNull ColorCache colorCache) {
        super(parent, colorProvider, editSettings, syntaxSettings, colorScheme, colorCache);
    }

    @NotNull
    @Override
    protected final PaintCanvas createEditor(@NotNull Composite parent) {
        final LineNumberRuler lineNumberRuler = new LineNumberRuler(parent, this);
        return lineNumberRuler;
    }
}
