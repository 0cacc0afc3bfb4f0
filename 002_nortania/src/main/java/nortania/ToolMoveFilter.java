/*
 * Selection action that accepts editors in character selection mode. Performing it opens
 * SearchReplaceDialog for the provider's current editor with the stored search settings and shell
 * provider.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ToolMoveFilter extends TextSelectionAction {
   private final EditorPane owner;
   private final ShellProvider dialogFactory;
   private final SearchSettingsProvider filterSettings;

   public ToolMoveFilter(@NotNull EditorPane provider, @NotNull SearchSettingsProvider settings, @NotNull ShellProvider context) {
      super(provider);
      // The null checks come after the super call, and each failure names the argument's position,
      // 0 to 2.
      if (provider == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (settings == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
      } else if (context == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
      } else {
         this.filterSettings = settings;
         this.dialogFactory = context;
         this.owner = provider;
         // The action registers itself as the provider's listener before computing its enabled
         // state, so the provider holds a reference to it from construction on.
         provider.setListener(this);
         this.updateEnabled();
      }
   }

   @Override
   protected boolean accepts(@NotNull EditorView editor) {
      return editor.getSelectionMode() == SelectionGranularity.CHARACTERS;
   }

   @Override
   protected void performAction(@NotNull EditorView editor) {
      // The dialog targets the provider's current editor, which need not be the editor passed to
      // this method.
      EditorView current = this.owner.getEditor();
      SearchReplaceDialog.show(current, this.filterSettings, this.dialogFactory);
   }
}
