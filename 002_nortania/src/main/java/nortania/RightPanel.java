/*
 * Merge text pane whose control is built as the right text widget by the owning PaneFactory's text
 * factory. All other constructor arguments go unchanged to MergeTextPane.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class RightPanel extends MergeTextPane {
   final PaneFactory owner;

   RightPanel(PaneFactory owner, Composite parent, PaneOptions options, PaneRenderer renderer, PaneContent content, PaneScroller scroller, EditorResources resources) {
      super(parent, options, renderer, content, scroller, resources);
      this.owner = owner;
   }

   @Override
   protected Control createControl(@NotNull Composite parent) {
      // A null parent is rejected before the factory is called, with argument position 0 in the
      // message.
      if (parent == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         return this.owner.textFactory.createRightText(parent);
      }
   }
}
