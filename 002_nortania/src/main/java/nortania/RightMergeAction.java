package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

class RightMergeAction extends MergeConnector {
   private final MergeColors mergeSource;
   final MergeDiffView owner;

   private RightMergeAction(MergeDiffView owner, MergeColors mergeSource) {
      super("merge-right");
      this.owner = owner;
      this.mergeSource = mergeSource;
   }

   @NotNull
   protected Color foregroundFor(MergeBlock block) {
      if (block == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (block.isAdded()) {
         Color color = this.mergeSource.getRemovedForeground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else if (block.canScrollUp()) {
         Color color = this.mergeSource.getInsertedForeground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else if (block.isChanged()) {
         Color color = this.mergeSource.getChangedForeground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else if (block.isConflicted()) {
         Color color = this.mergeSource.getConflictForeground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else {
         throw new BugException();
      }
   }

   @NotNull
   protected Color backgroundFor(MergeBlock block) {
      if (block == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (block.isAdded()) {
         Color color = this.mergeSource.getRemovedBackground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else if (block.canScrollUp()) {
         Color color = this.mergeSource.getInsertedBackground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else if (block.isChanged()) {
         Color color = this.mergeSource.getChangedBackground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else if (block.isConflicted()) {
         Color color = this.mergeSource.getConflictBackground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else {
         throw new BugException();
      }
   }

   @NotNull
   protected MergeTextPane getLeftPane() {
      MergeTextPane pane = this.owner.centerPane;
      if (pane == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return pane;
      }
   }

   @NotNull
   @Override
   protected MergeTextPane getRightPane() {
      MergeTextPane pane = this.owner.rightPane;
      if (pane == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return pane;
      }
   }

   @NotNull
   @Override
   protected DiffEditor getEditor() {
      return this.owner.rightDiffEditor;
   }

   @NotNull
   protected MergeLineBlock parentNodeOf(@NotNull MergeLineBlock block) {
      if (block == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         CenterBlock center = ((SideBlock)block).getCenterBlock();
         if (center == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return center;
         }
      }
   }

   @NotNull
   protected MergeLineBlock childNodeOf(@NotNull MergeLineBlock block) {
      if (block == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         SideBlock side = ((CenterBlock)block).getRightBlock();
         if (side == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return side;
         }
      }
   }

   @Override
   protected LineBlock findRightMatch(@NotNull LineBlock block) {
      return this.childNodeOf((MergeLineBlock)block);
   }

   @Override
   protected LineBlock findLeftMatch(@NotNull LineBlock block) {
      return this.parentNodeOf((MergeLineBlock)block);
   }

   @Override
   protected TextView getSourceView() {
      return this.getLeftPane();
   }

   @Override
   protected Color getRemovedColor(DiffBlock block) {
      return this.backgroundFor((MergeBlock)block);
   }

   @Override
   protected Color getAddedColor(DiffBlock block) {
      return this.foregroundFor((MergeBlock)block);
   }

   RightMergeAction(MergeDiffView owner, MergeColors mergeSource, PaneFactory tag) {
      this(owner, mergeSource);
   }
}
