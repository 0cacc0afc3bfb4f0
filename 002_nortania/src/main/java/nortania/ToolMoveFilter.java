package nortania;

import org.jetbrains.annotations.NotNull;

public final class ToolMoveFilter extends EditorAction {
   private final EditorProvider owner;
   private final WindowContext dialogFactory;
   private final SearchSettings filterSettings;

   public ToolMoveFilter(@NotNull EditorProvider provider, @NotNull SearchSettings settings, @NotNull WindowContext context) {
      super(provider);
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
         provider.setListener(this);
         this.updateState();
      }
   }

   @Override
   protected boolean accepts(@NotNull TextEditor editor) {
      return editor.getSelectionMode() == SelectionGranularity.CHARACTERS;
   }

   @Override
   protected void performAction(@NotNull TextEditor editor) {
      TextEditor current = this.owner.getEditor();
      SearchReplaceDialog.show(current, this.filterSettings, this.dialogFactory);
   }
}
