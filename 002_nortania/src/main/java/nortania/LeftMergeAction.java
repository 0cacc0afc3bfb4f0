/*
 * Change block builder for the left half of a three-pane merge view. It pairs leftPane with
 * centerPane and draws through leftDiffEditor. Each block's status selects one of four color pairs
 * from MergeColors. It moves between matching nodes on the two sides: a MergeNode leads to its
 * parent DiffNode, and a DiffNode leads to its left diff. A null argument raises
 * IllegalArgumentException and a null color or node raises IllegalStateException. A status that
 * passes none of the four tests raises BugException.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

class LeftMergeAction extends ChangeBlockBuilder {
   private final MergeColors mergeSource;
   final MergeDiffView owner;

   private LeftMergeAction(MergeDiffView owner, MergeColors mergeSource) {
      // The string is handed to the ChangeBlockBuilder constructor; RightMergeAction passes
      // "merge-right" instead.
      super("left-merge");
      this.owner = owner;
      this.mergeSource = mergeSource;
   }

   /**
    * Tests the status in a fixed order: added, canScrollUp, changed, then conflicted. The first
    * true test wins, so a block that is both added and changed gets the inserted color.
    */
   @NotNull
   protected Color foregroundFor(DiffStatus block) {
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

   /**
    * Applies the same tests in the same order as foregroundFor and returns the matching background
    * color.
    */
   @NotNull
   protected Color backgroundFor(DiffStatus block) {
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
      // The left side of this pair is the view's leftPane.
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
      // The right side of this pair is the center pane, not the view's rightPane.
      MergeTextPane pane = this.owner.centerPane;
      if (pane == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return pane;
      }
   }

   @NotNull
   @Override
   protected ConnectorCanvas getEditor() {
      // Connector canvas drawn between leftPane and centerPane.
      return this.owner.leftDiffEditor;
   }

   /**
    * Casts the block to DiffNode, so any other type throws ClassCastException, and returns its
    * left diff.
    */
   @NotNull
   protected SyntaxComponentBase leftNodeOf(@NotNull SyntaxComponentBase block) {
      if (block == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         MergeNode side = ((DiffNode)block).getLeftDiff();
         if (side == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return side;
         }
      }
   }

   /**
    * Casts the block to MergeNode and returns its parent DiffNode, the reverse of the step
    * leftNodeOf takes.
    */
   @NotNull
   protected SyntaxComponentBase rightNodeOf(@NotNull SyntaxComponentBase block) {
      if (block == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      } else {
         DiffNode center = ((MergeNode)block).getParent();
         if (center == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
         } else {
            return center;
         }
      }
   }

   @Override
   protected ChangeNode findRightMatch(@NotNull ChangeNode block) {
      // The cast assumes every ChangeNode passed in is also a SyntaxComponentBase.
      return this.rightNodeOf((SyntaxComponentBase)block);
   }

   @Override
   protected ChangeNode findLeftMatch(@NotNull ChangeNode block) {
      return this.leftNodeOf((SyntaxComponentBase)block);
   }

   /**
    * Navigation starts from the left pane.
    */
   protected NavigableTreeView getSourceView() {
      return this.getLeftPane();
   }

   /**
    * Removed colors come from backgroundFor and added colors from foregroundFor, both keyed on the
    * same status.
    */
   @Override
   protected Color getRemovedColor(Scrollable block) {
      return this.backgroundFor((DiffStatus)block);
   }

   @Override
   protected Color getAddedColor(Scrollable block) {
      return this.foregroundFor((DiffStatus)block);
   }

   /**
    * Delegates to the private constructor and does not keep the PaneFactory argument.
    */
   LeftMergeAction(MergeDiffView owner, MergeColors mergeSource, PaneFactory tag) {
      this(owner, mergeSource);
   }
}
