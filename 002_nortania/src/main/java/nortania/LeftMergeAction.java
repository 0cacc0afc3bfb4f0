package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

class LeftMergeAction extends MergeConnector {
   private final MergeColors mergeSource;
   final MergeDiffView owner;

   private LeftMergeAction(MergeDiffView owner, MergeColors mergeSource) {
      super("left-merge");
      this.owner = owner;
      this.mergeSource = mergeSource;
   }

   @NotNull
   protected Color foregroundFor(MergeBlock block) {
      if (block == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else if (block.isAdded()) {
         Color color = this.mergeSource.getInsertedForeground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else if (block.canScrollUp()) {
         Color color = this.mergeSource.getRemovedForeground();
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
         Color color = this.mergeSource.getInsertedBackground();
         if (color == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return color;
         }
      } else if (block.canScrollUp()) {
         Color color = this.mergeSource.getRemovedBackground();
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
      MergeTextPane pane = this.owner.leftPane;
      if (pane == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return pane;
      }
   }

   @NotNull
   @Override
   protected MergeTextPane getRightPane() {
      MergeTextPane pane = this.owner.centerPane;
      if (pane == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return pane;
      }
   }

   @NotNull
   @Override
   protected DiffEditor getEditor() {
      return this.owner.leftDiffEditor;
   }

   @NotNull
   protected MergeLineBlock leftNodeOf(@NotNull MergeLineBlock block) {
      if (block == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         SideBlock side = ((CenterBlock)block).getLeftBlock();
         if (side == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return side;
         }
      }
   }

   @NotNull
   protected MergeLineBlock rightNodeOf(@NotNull MergeLineBlock block) {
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

   @Override
   protected LineBlock findRightMatch(@NotNull LineBlock block) {
      return this.rightNodeOf((MergeLineBlock)block);
   }

   @Override
   protected LineBlock findLeftMatch(@NotNull LineBlock block) {
      return this.leftNodeOf((MergeLineBlock)block);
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

   LeftMergeAction(MergeDiffView owner, MergeColors mergeSource, PaneFactory tag) {
      this(owner, mergeSource);
   }
}
