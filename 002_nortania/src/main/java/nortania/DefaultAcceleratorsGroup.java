/*
 * Concrete customize action built by AcceleratorsCustomizeGroup.create. After the dialog is
 * confirmed it calls refreshAll on the ActionRegistry3 it was given; the base class keeps all
 * other collaborators.
 */
package nortania;

import com.miratra.sync.gui.WindowStateSource;

final class DefaultAcceleratorsGroup extends AcceleratorsCustomizeGroup
{
    final ActionRegistry3 customizer;

    DefaultAcceleratorsGroup( final KeyStrokeMapper accelerators,
        final MenuModel keyBindingStore,
        final ActionRegistry commandRegistry,
        final WindowStateSource imageCache,
        final ShellProvider appContext,
        final ActionRegistry3 customizer )
    {
        super(accelerators, keyBindingStore, commandRegistry, imageCache, appContext);
        this.customizer = customizer;
    }

    @Override
    protected void performCustomize()
    {
        customizer.refreshAll();
    }
}
