/*
 * Presents a line-based text pane built on a StyledText widget. It keeps a list of per-line row
 * objects, `lineObjects`, index-aligned with the widget's lines, and colors each line's background
 * through the ColorProvider. It can re-run an optional SyntaxModel highlighter and apply an
 * optional LineDecorator that sets per-line heights. `setLines` is the bulk entry point: it swaps
 * text and row objects together, clears undo history, bumps `modCount`, then notifies line
 * listeners and update callbacks. `modCount` doubles as the state token for `captureState` and
 * `isSameState`. Scrolling, painting and change events fan out to the listener lists held here.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.MenuHolder;
import com.miratra.sync.gui.StyledTextUndoManager;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SyntaxTextView extends BaseTextView implements RowModel, EditorView, TrackerSource {
   /**
    * Read once when the class loads and defaults to true; when false, `setSyntax` never creates a
    * highlighter whatever syntax it is given.
    */
   private static final boolean syntaxHighlighting = SystemProperties.getPrefixedBoolean("textEditors.syntaxHighlighting", true);
   static final LeveledLog styledTextKey = Logging.getLogger("sc.styledText");
   final LineStyleRenderer selectionTracker;
   /**
    * Holds one row object per widget line at the same index; entries may be null, and
    * `customRefresh` asserts that its size equals the widget's line count.
    */
   final List lineObjects = new ArrayList();
   private final List lineListeners = new ArrayList();
   private final List scrollListeners = new ArrayList();
   final List paintListeners = new ArrayList();
   private final List changeListeners = new ArrayList();
   /**
    * Each callback here gets `onCapture` at the end of every `setLines` call, after the new
    * content and listeners are in place.
    */
   final List updateListeners = new ArrayList(1);
   private final StyledTextUndoManager viewHelper;
   final List statusListeners = new ArrayList(5);
   final SmartEditSettings settings;
   private boolean loaded;
   private final ColorScheme theme;
   private final ColorCache sourceLock;
   QStyledText textWidget;
   ColorProvider colorScheme;
   SyntaxModel highlighter;
   /**
    * Raised only by the synchronized `incrementModCount`; `captureState` boxes it so callers can
    * later compare against it.
    */
   private long modCount;
   /**
    * Stays -1 until `setTopPixel` first runs, then holds the top pixel the widget actually
    * accepted.
    */
   int lastTopPixel = -1;
   private int tabSize;
   /**
    * Cleared only while `setLines` swaps the whole content, so code reading it can tell that
    * replacement apart from ordinary edits.
    */
   boolean listening = true;
   private String statusText = "";
   private boolean enabled = true;
   SelectionGranularity mode;
   private boolean editable;
   private boolean highlightEnabled;
   /**
    * `savedTopPixel` and `savedCaretOffset` use -1 as "nothing saved"; `restoreViewState` needs
    * both set and resets both.
    */
   private int savedTopPixel;
   private int savedCaretOffset;
   LineDecorator lineDecorator;

   protected SyntaxTextView(@NotNull Composite parent, @NotNull ColorProvider colorProvider, @NotNull SmartEditSettings settings, @NotNull ColorScheme theme, @NotNull ColorCache sourceLock) {
      super(parent, theme);
      this.mode = SelectionGranularity.CHARACTERS;
      this.editable = true;
      this.highlightEnabled = true;
      this.savedTopPixel = -1;
      this.savedCaretOffset = -1;
      this.colorScheme = colorProvider;
      this.settings = settings;
      this.theme = theme;
      this.sourceLock = sourceLock;
      // Has to come before every later use of `textWidget`, which is assigned only in
      // `createControl`.
      this.createContents();
      // A fresh StyledText always has one empty line, so one null row keeps `lineObjects` the same
      // length as the widget's lines.
      this.lineObjects.add((Object)null);
      this.selectionTracker = new LineStyleRenderer(this, sourceLock);
      TextUpdateHandler textUpdateHandler = new TextUpdateHandler(this, colorProvider);
      this.textWidget.addListener(11, textUpdateHandler);
      this.textWidget.addListener(15, textUpdateHandler);
      this.textWidget.addListener(16, textUpdateHandler);
      this.textWidget.addListener(12, textUpdateHandler);
      // The undo manager wraps this widget, so it is built only after `createContents` has made
      // it; `select`, `clearSelection`, `isModified`, `isReadOnly` and `setLines` all go through
      // it.
      this.viewHelper = new StyledTextUndoManager(this.textWidget);
      this.textWidget.getHorizontalBar().addSelectionListener(new ScrollBarListener(this));
      this.textWidget.setForeground(theme.getAddedColor());
      PaintCanvas canvas = this.getCanvas();
      canvas.setForeground(colorProvider.getModifiedColor());
      canvas.setBackground(colorProvider.getRemovedColor());
      ViewEventAdapter viewEventAdapter = new ViewEventAdapter(this);
      // A single adapter listens for attach, line-change and scroll events, so one object sees all
      // three notification paths.
      this.addChangeListener((EditorAttachListener)viewEventAdapter);
      this.addLineListener((ResultCallback2)viewEventAdapter);
      this.addScrollListener((RowStateListener)viewEventAdapter);
      this.addPaintListener(new CaretListener(this));
      this.installTextListeners();
      this.installScrollListeners();
      this.installMenu();
      this.installKeyListeners();
   }

   @Override
   @NotNull
   protected final Control createControl(@NotNull Composite main) {
      this.textWidget = new StyledTextWidget(this, main, 768);
      WidgetFactory.addHelpListener(this.textWidget);
      WidgetFactory.setEditorKeyBindings(this.textWidget);
      BaseTextAction.registerAll(this.textWidget, this.settings);
      return this.textWidget;
   }

   @Override
   @NotNull
   public final String getLabel(int index) {
      return this.textWidget.getLine(index);
   }

   @Override
   public final Object getRow(int index) {
      // Returns null instead of throwing for an index outside the list, including negative ones.
      return index >= 0 && index < this.lineObjects.size()?this.lineObjects.get(index):null;
   }

   @Override
   public final int getSize() {
      return this.lineObjects.size();
   }

   public final synchronized long getModCount() {
      return this.modCount;
   }

   @Override
   public final void addCallback(@NotNull TrackerCallback updateListener) {
      this.updateListeners.add(updateListener);
   }

   @Override
   public final boolean isSameState(@NotNull Object oldState) {
      // Accepts only the Long produced by `captureState`; the result is true when that stored
      // count differs from the current `modCount`.
      Assertions.check(oldState instanceof Long);
      return !oldState.equals(this.modCount);
   }

   @Override
   @NotNull
   public final Object captureState() {
      Long state = this.modCount;
      return state;
   }

   @Override
   public final void select() {
      // Undoes the last edit through the undo manager, and refuses with `BugException` when the
      // mode is NONE.
      if(this.mode == SelectionGranularity.NONE) {
         throw new BugException();
      } else {
         this.viewHelper.undo();
      }
   }

   @Override
   public final void clearSelection() {
      if(this.mode == SelectionGranularity.NONE) {
         throw new BugException();
      } else {
         this.viewHelper.redo();
      }
   }

   @Override
   public final boolean isModified() {
      // True only when the undo manager has something to undo and the mode is not NONE;
      // `isReadOnly` does the same with redo.
      return this.viewHelper.canUndo() && this.mode != SelectionGranularity.NONE;
   }

   @Override
   public final boolean isReadOnly() {
      return this.viewHelper.canRedo() && this.mode != SelectionGranularity.NONE;
   }

   @Override
   public final void undo() {
      this.textWidget.invokeAction(131199);
   }

   @Override
   public final void redo() {
      this.textWidget.invokeAction(17039369);
   }

   @Override
   public final void refresh() {
      this.textWidget.invokeAction(16908297);
   }

   @Override
   public final int getLineLength(int pos) {
      try {
         // Returns the index of the line that contains character offset `pos`, or -1 when the
         // widget rejects the offset.
         return this.textWidget.getLineAtOffset(pos);
      } catch (IllegalArgumentException ex) {
         return -1;
      }
   }

   @Override
   public final int getLineOffset(int line) {
      try {
         return this.textWidget.getOffsetAtLine(line);
      } catch (IllegalArgumentException ex) {
         return -1;
      }
   }

   @Override
   public final void setTopLine(int line) {
      try {
         // Puts the caret at the start of the line and scrolls it into view; an invalid line index
         // leaves caret and scroll untouched.
         int offset = this.textWidget.getOffsetAtLine(line);
         this.textWidget.setSelection(offset);
         this.revealRange(offset, offset);
      } catch (IllegalArgumentException ex) {
         ;
      }

   }

   @Override
   @NotNull
   public final String getText() {
      // Returns only the selected text, not the whole document.
      return this.textWidget.getSelectionText();
   }

   @Override
   public final int getLineCount() {
      return this.textWidget.getLineCount();
   }

   @Override
   public final int getCharCount() {
      return this.textWidget.getCharCount();
   }

   @Override
   @NotNull
   public final Point getCaretLocation() {
      // Returns the selection as a Point whose x is its start offset and whose y is its end
      // offset.
      return this.textWidget.getSelection();
   }

   @Override
   public final void setSelection(int from, int to) {
      try {
         // `to` is an end offset here and is converted to a length for the widget; `revealRange`
         // takes the end offset as it is.
         this.textWidget.setSelectionRange(from, to - from);
         this.revealRange(from, to);
      } catch (IllegalArgumentException ex) {
         ;
      }

   }

   @Override
   public final void setText(@NotNull String value) {
      // Inserts at the current selection and replaces whatever was selected.
      this.textWidget.insert(value);
   }

   @Override
   @NotNull
   public final SelectionGranularity getSelectionMode() {
      return this.mode;
   }

   @Override
   public final void setHighlightEnabled(boolean enabled) {
      // Acts only on a real change, and `updateHighlight` also folds in the enabled flag.
      if(enabled != this.highlightEnabled) {
         this.highlightEnabled = enabled;
         this.updateHighlight();
      }
   }

   public final void focus() {
      this.textWidget.setFocus();
   }

   public final void setFont(Font font) {
      // Redraw is off while font and decorator change together, so no frame shows one updated
      // without the other.
      this.textWidget.setRedraw(false);
      this.textWidget.setFont(font);
      if(this.lineDecorator != null) {
         this.lineDecorator.updateFont();
      }

      this.textWidget.setRedraw(true);
      this.refreshStyle();
   }

   @NotNull
   public final Font getFont() {
      return this.textWidget.getFont();
   }

   final void customRefresh(boolean reuseRange) {
      // A disposed widget can still be reached through queued events, so the whole refresh is
      // skipped for it.
      if(this.textWidget.isDisposed()) {
         ;
      } else {
         if(this.highlighter != null) {
            // Clears before highlighting, so styles from earlier text never stay behind.
            this.highlighter.clear(this);
            this.highlighter.highlight(this);
         }

         int lineCount = this.lineObjects.size();
         Assertions.checkEqual(lineCount, this.textWidget.getLineCount());

         for(int i = 0; i < lineCount; ++i) {
            // Re-styles every line so caret, focus and mode changes show in line backgrounds.
            this.refreshLine(i);
         }

         this.textWidget.redraw();
         this.updateScrollState();
         // Scroll listeners are told last, once the repaint and visible height are current.
         this.notifyScrollListeners(reuseRange);
      }
   }

   public void setSyntax(@Nullable String syntax) {
      // The cache is reloaded whether or not a highlighter results, so a null syntax still resets
      // it.
      this.sourceLock.reload();
      this.highlighter = syntax != null && syntaxHighlighting?new SyntaxModel(syntax):null;
      if(this.highlighter != null) {
         this.highlighter.clear(this);
         this.highlighter.highlight(this);
      }

   }

   @NotNull
   public final Collection getVisibleLines() {
      int top = this.textWidget.getTopIndex();
      int startOffset = Math.max(top - 1, 0);
      int dest = this.textWidget.getClientArea().height;
      int max = this.textWidget.getLineIndex(dest);
      int valueCount = max - startOffset + 1;
      if(valueCount < 0) {
         // A negative count means the index arithmetic disagrees with the widget; the message
         // carries the four values involved.
         throw new SynchronizeException(top + " " + startOffset + " " + dest + " " + max);
      } else {
         ArrayList elements = new ArrayList(valueCount);

         for(int i = startOffset; i <= max; ++i) {
            Object object = this.lineObjects.get(i);
            if(object != null) {
               elements.add(object);
            }
         }

         return elements;
      }
   }

   public final void setMode(@NotNull SelectionGranularity newMode) {
      if(this.mode != newMode) {
         this.mode = newMode;
         // The widget stays editable only while the view is enabled, in CHARACTERS mode and
         // flagged editable; `setEnabled` and `setEditable` apply the same rule.
         this.textWidget.setEditable(this.enabled && this.mode == SelectionGranularity.CHARACTERS && this.editable);
         // The background signals usability: active only when enabled and the mode is not NONE.
         this.textWidget.setBackground(this.colorScheme.getEmptyColor(this.enabled && this.mode != SelectionGranularity.NONE));
         this.refreshAllLines();
      }
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void setEnabled(boolean enabled) {
      if(this.enabled != enabled) {
         this.enabled = enabled;
         this.textWidget.setEnabled(this.enabled);
         // Editability and background are recomputed from the same rule as in `setMode`, because
         // enabling alone does not restore editing in other modes.
         this.textWidget.setEditable(this.enabled && this.mode == SelectionGranularity.CHARACTERS && this.editable);
         this.textWidget.setBackground(this.colorScheme.getEmptyColor(this.enabled && this.mode != SelectionGranularity.NONE));
         this.updateHighlight();
         this.refreshAllLines();
      }
   }

   public final boolean isEditable() {
      return this.editable;
   }

   // whether the pane shows a loaded text (false while there is no file)
   public final boolean isLoaded() {
      return this.loaded;
   }

   public final void setLoaded(boolean loaded) {
      this.loaded = loaded;
   }

   public final void setEditable(boolean editable) {
      if(this.editable != editable) {
         this.editable = editable;
         this.textWidget.setEditable(this.enabled && this.mode == SelectionGranularity.CHARACTERS && editable);
      }
   }

   @NotNull
   public final QStyledText getTextWidget() {
      return this.textWidget;
   }

   public final void setTabs(int value) {
      this.textWidget.setTabs(value);
   }

   public final int getTabs() {
      return this.textWidget.getTabs();
   }

   public final void setLines(@NotNull List values, @NotNull List objects, LineDecorator decorator) {
      Assertions.check(values.size() == objects.size());
      // Snapshots the old line texts before any change; their count is the old row count, which
      // `ComparisonResult2` uses as the "before" side.
      int labelCount = this.getSize();
      String[] label = new String[labelCount];

      for(int i = 0; i < labelCount; ++i) {
         label[i] = this.textWidget.getLine(i);
      }

      this.lineObjects.clear();
      this.lineObjects.addAll(objects);
      StringBuilder builder = new StringBuilder();

      // Joins with '\n' and no trailing separator, so n values give exactly n widget lines when n
      // is above zero.
      for(int i = 0; i < values.size(); ++i) {
         String line = (String)values.get(i);
         builder.append(line);
         if(i < values.size() - 1) {
            builder.append('\n');
         }
      }

      this.listening = false;

      // The finally block restores `listening` even if `setText`, highlighting or decorator setup
      // throws.
      try {
         if(this.highlighter != null) {
            // The highlighter is told a bulk modification is under way for the duration of
            // `setText`, then re-runs over the new text.
            this.highlighter.setModifying(true);
         }

         this.textWidget.setText(builder.toString());
         if(this.highlighter != null) {
            this.highlighter.clear(this);
            this.highlighter.highlight(this);
            this.highlighter.setModifying(false);
         }

         this.setLineDecorator(decorator);
      } finally {
         this.listening = true;
      }

      // Undo history is dropped because the old edits no longer apply to the replaced text.
      this.viewHelper.clear();
      this.incrementModCount();
      int newCount = this.getSize();
      int[] ints = new int[newCount];
      String[] lines = new String[newCount];

      // Every new line maps to its own index, so the reported result pairs line i with line i.
      for(int i = 0; i < newCount; ++i) {
         lines[i] = this.textWidget.getLine(i);
         ints[i] = i;
      }

      this.updateScrollBars();
      this.fireLineChanged(new ComparisonResult2(label, ints, lines, true));
      // Checked after listeners run, so a listener that changes the line count fails here.
      Assertions.check(this.getSize() == values.size());
      Iterator iterator = this.updateListeners.iterator();

      while(iterator.hasNext()) {
         TrackerCallback o = (TrackerCallback)iterator.next();
         o.onCapture();
      }
   }

   public final void moveCaretToMiddle(int from, int to) {
      int fromLine = (from + to) / 2;
      int offset = this.textWidget.getOffsetAtLine(Math.min(this.textWidget.getLineCount() - 1, fromLine));
      this.textWidget.setCaretOffset(offset);
   }

   public final void refreshStyle() {
      PaintCanvas canvas = this.getCanvas();
      canvas.refresh();
      // The row height is taken from the canvas after `refresh`, so font or style changes made
      // before this call carry through.
      this.setRowHeight(canvas.getRowHeight());
      canvas.redraw();
      canvas.setForeground(this.colorScheme.getModifiedColor());
      canvas.setBackground(this.colorScheme.getRemovedColor());
      canvas.update();
   }

   public int getTabSize() {
      return this.tabSize;
   }

   public void setTabSize(int size) {
      if(this.tabSize != size) {
         this.tabSize = size;
         this.textWidget.redraw();
      }
   }

   public final void resetColors() {
      // Re-applies the theme's foreground, then refreshes canvas colors and every line background,
      // in case the schemes changed in place.
      this.textWidget.setForeground(this.theme.getAddedColor());
      this.refreshStyle();
      this.textWidget.redraw();
      this.refreshAllLines();
   }

   public final void setVerticalBarVisible(boolean visible) {
      this.textWidget.getVerticalBar().setVisible(visible);
   }

   public final int getTopLine() {
      int top = this.textWidget.getTopIndex();
      // A positive pixel for the top index means the line above is partly visible, so it is
      // counted as the top line; for example index 5 at pixel 8 gives 4.
      if(this.textWidget.getLinePixel(top) > 0) {
         --top;
      }

      return Math.max(0, top);
   }

   public final int getBottomLine() {
      int height = this.textWidget.getClientArea().height;
      // Uses the last pixel row of the client area, so a partly visible bottom line is included.
      return this.textWidget.getLineIndex(height - 1);
   }

   public final int getTopPixel() {
      return this.textWidget.getTopPixel();
   }

   public final int getLinePixel(int index) {
      return this.textWidget.getLinePixel(index);
   }

   public final int getLineHeightPx(int index, boolean decorated) {
      return this.textWidget.a(index, decorated);
   }

   public final int getLineY(int line, boolean decorated) {
      if(this.lineDecorator == null) {
         int y = line > 0?line * this.getLineHeightPx(0, true):0;
         if(decorated) {
            y -= this.textWidget.getTopPixel();
         }

         return y;
      } else if(decorated) {
         // Past the last line, the answer is the bottom edge of the last line, so callers can
         // bound the end of the text.
         if(line >= this.textWidget.getLineCount()) {
            int lastOffset = this.textWidget.getOffsetAtLine(this.textWidget.getLineCount() - 1);
            return this.textWidget.getLocationAtOffset(lastOffset).y + this.textWidget.getLineHeight(lastOffset);
         } else {
            int offset = this.textWidget.getOffsetAtLine(line);
            return this.textWidget.getLocationAtOffset(offset).y;
         }
      } else {
         // With a decorator but `decorated` false, the heights of all preceding lines are added
         // up, so cost grows with the line number.
         int y = 0;

         for(int i = 0; i < line; ++i) {
            y += this.getLineHeightPx(i, true);
         }

         return y;
      }
   }

   public final void setTopPixel(int topPixel) {
      this.textWidget.setTopPixel(topPixel);
      // Re-read after setting, so it records what the widget accepted rather than the value
      // requested.
      this.lastTopPixel = this.getTopPixel();
      this.getCanvas().redraw();
      this.updateScrollBars();
      this.onTopPixelChanged();
   }

   @Nullable
   public final Integer getLineAtPixel(int y, boolean decorated) {
      int lineCount = this.getSize();
      if(decorated) {
         // Indices at or beyond the row count give null, so callers can tell clicks below the text
         // apart.
         int line = this.textWidget.getLineIndex(y);
         return line >= lineCount?null:line;
      } else {
         int currentY = 0;

         for(int i = 0; i < lineCount; ++i) {
            int lineY = this.textWidget.a(i);
            if(currentY + lineY >= y) {
               return i;
            }

            currentY += lineY;
         }

         return null;
      }
   }

   public final int getLineOffset2(int y) {
      return this.textWidget.getOffsetAtLine(y);
   }

   @Nullable
   public final Integer getOffsetAtPoint(@NotNull Point clientPoint) {
      try {
         return Integer.valueOf(this.textWidget.getOffsetAtLocation(clientPoint));
      } catch (IllegalArgumentException ex) {
         return null;
      }
   }

   public final int getMaxTopPixel() {
      // Never negative, so content shorter than the client area gives 0.
      return Math.max(0, this.textWidget.a_2() - this.textWidget.getClientArea().height);
   }

   public final void addLineListener(@NotNull ResultCallback2 l) {
      this.lineListeners.add(l);
   }

   public final void addScrollListener(@NotNull RowStateListener l) {
      this.scrollListeners.add(l);
   }

   public void removeScrollListener(RowStateListener l) {
      this.scrollListeners.remove(l);
   }

   public final void addChangeListener(EditorAttachListener l) {
      this.changeListeners.add(l);
   }

   public final void addPaintListener(RangeListener paintListener) {
      this.paintListeners.add(paintListener);
   }

   @NotNull
   public final ColorProvider getLineColors() {
      ColorProvider colorProvider = this.colorScheme;
      return colorProvider;
   }

   @NotNull
   public final Rectangle getClientArea() {
      return this.textWidget.getClientArea();
   }

   public final void appendLines(Iterable comparisonResult, DiffStyleProvider lineColors) {
      this.getOverviewBar().setItems(this.lineObjects.size(), comparisonResult, lineColors);
   }

   public final void setStatusText(@NotNull String statusText) {
      this.statusText = statusText;
   }

   public final void replaceLines(int startLine, int endLine, @NotNull String[] lines) {
      // An empty widget can only take an insert; otherwise an empty `lines` array means delete, an
      // empty range means insert, and anything else replaces lines `startLine` to `endLine - 1`.
      if(this.textWidget.getCharCount() == 0) {
         if(lines.length != 0) {
            this.textWidget.replaceTextRange(0, 0, joinLines(lines));
         }
      } else if(lines.length == 0) {
         deleteLines(this.textWidget, startLine, endLine);
      } else if(startLine == endLine) {
         insertLines(this.textWidget, startLine, lines);
      } else {
         int start = this.textWidget.getOffsetAtLine(startLine);
         int end = this.textWidget.getOffsetAtLine(endLine - 1) + this.textWidget.getLine(endLine - 1).length();
         this.textWidget.replaceTextRange(start, end - start, joinLines(lines));
      }
   }

   @NotNull
   public final String[] getLines(int startLine, int endLine) {
      // The range is half-open, [startLine, endLine), so equal bounds give an empty array.
      Assertions.check(startLine >= 0 && endLine <= this.textWidget.getLineCount() && startLine <= endLine);
      String[] lines = new String[endLine - startLine];

      for(int i = startLine; i < endLine; ++i) {
         lines[i - startLine] = this.textWidget.getLine(i);
      }

      return lines;
   }

   public final void addStatusListener(@NotNull MenuContributor l) {
      this.statusListeners.add(l);
   }

   @NotNull
   public final String getTextRange(int offset, int length) {
      return this.textWidget.getTextRange(offset, length);
   }

   public final void replaceText(int offset, int length, @NotNull String value) {
      this.textWidget.replaceTextRange(offset, length, value);
   }

   public final int getCaretLine() {
      return this.textWidget.getLineAtOffset(this.textWidget.getCaretOffset());
   }

   protected final void setCaretOffset(int offset) {
      this.textWidget.setCaretOffset(offset);
   }

   public final void saveViewState() {
      // Only one snapshot is held; a second call overwrites the first.
      this.savedTopPixel = this.textWidget.getTopPixel();
      this.savedCaretOffset = this.textWidget.getCaretOffset();
   }

   public final boolean restoreViewState() {
      if(this.savedTopPixel != -1 && this.savedCaretOffset != -1) {
         this.textWidget.setTopPixel(this.savedTopPixel);
         // The caret is clamped to the current text length because the text may have shrunk since
         // the save.
         this.textWidget.setCaretOffset(Math.min(this.savedCaretOffset, this.textWidget.getText().length()));
         this.savedTopPixel = -1;
         this.savedCaretOffset = -1;
         return true;
      } else {
         return false;
      }
   }

   protected final void revealRange(int start, int length) {
      // The second argument is an end offset despite its name; an end outside the text returns
      // without scrolling.
      Assertions.check(start <= length);
      if(start >= 0 && start <= this.textWidget.getCharCount()) {
         if(length > this.textWidget.getCharCount()) {
            ;
         } else {
            Point sp = this.textWidget.getLocationAtOffset(start);
            Point ep = this.textWidget.getLocationAtOffset(length);
            // The end point is moved to the bottom of its line and widened by one average
            // character width, so the end character itself is shown.
            ep.y += this.textWidget.getLineHeight(length);
            GC gc = new GC(this.textWidget.getDisplay());
            gc.setFont(this.textWidget.getFont());
            ep.x += gc.getFontMetrics().getAverageCharWidth();
            gc.dispose();
            // A 50-pixel margin is added on each side, so the range does not end up flush against
            // an edge.
            sp.x -= 50;
            ep.x += 50;
            sp.y -= 50;
            ep.y += 50;
            Rectangle clientRect = this.textWidget.getClientArea();
            int width = ep.x - sp.x;
            int height = ep.y - sp.y;
            boolean changed = false;
            this.textWidget.setRedraw(false);
            int vScroll;
            // A range that fits is centred vertically. For example, padded y from 450 to 570 in a
            // 400-pixel area gives (450+570)/2 - 200 = 310 pixels down; a taller range puts its
            // top first.
            if(height < clientRect.height) {
               vScroll = (sp.y + ep.y) / 2 - clientRect.height / 2;
            } else {
               vScroll = sp.y;
            }

            if(vScroll != 0) {
               int topPixel = this.textWidget.getTopPixel();
               this.setTopPixel(topPixel + vScroll);
               if(this.textWidget.getTopPixel() != topPixel) {
                  changed = true;
               }
            }

            int hScroll;
            // A range that fits horizontally has its padded end aligned to the right edge, and a
            // negative amount scrolls left; a wider one puts its start at the left.
            if(width < clientRect.width) {
               hScroll = ep.x - clientRect.width;
            } else {
               hScroll = sp.x;
            }

            if(hScroll != 0) {
               int horizontalPixel = this.textWidget.getHorizontalPixel();
               this.textWidget.setHorizontalPixel(horizontalPixel + hScroll);
               if(this.textWidget.getHorizontalPixel() != horizontalPixel) {
                  changed = true;
               }
            }

            // Change listeners hear about it only if a scroll position really moved, which is
            // judged by re-reading after the widget applied the new value.
            if(changed) {
               this.fireChanged();
            }

            this.textWidget.setRedraw(true);
         }
      }
   }

   SyntaxModel getHighlighter() {
      return this.highlighter;
   }

   public int getLineHeight() {
      return this.textWidget.getLineHeight();
   }

   private void updateHighlight() {
      // The base class sees highlighting only while the view is also enabled, so disabling hides
      // it without losing the stored flag.
      super.setHighlightEnabled(this.enabled && this.highlightEnabled);
   }

   final void updateScrollBars() {
      // When everything fits, the overview bar shows no range; otherwise it spans the top to
      // bottom visible lines.
      if(this.textWidget.a_2() <= this.textWidget.getClientArea().height) {
         this.getOverviewBar().setSelection(0, 0);
      } else {
         this.getOverviewBar().setSelection(this.getTopLine(), this.getBottomLine());
      }

   }

   private void installTextListeners() {
      // Listens on the widget's content rather than the widget, so every text change is seen,
      // including `setText`.
      this.textWidget.getContent().addTextChangeListener(new TextChangeListener2(this));
   }

   private void installScrollListeners() {
      ScrollEventListener scrollListener = new ScrollEventListener(this);
      MouseEventListener mouseListener = new MouseEventListener(this);
      this.textWidget.addListener(3, scrollListener);
      this.textWidget.addListener(5, scrollListener);
      this.textWidget.addListener(4, scrollListener);
      this.textWidget.addListener(1, mouseListener);
      this.textWidget.addListener(2, mouseListener);
      this.textWidget.addListener(11, scrollListener);
      ScrollBar horizontalBar = this.textWidget.getHorizontalBar();
      if(horizontalBar != null) {
         horizontalBar.addListener(13, scrollListener);
      }

      ScrollBar verticalBar = this.textWidget.getVerticalBar();
      if(verticalBar != null) {
         verticalBar.addListener(13, scrollListener);
      }

   }

   private void installMenu() {
      ContextMenuBuilder builder = new ContextMenuBuilder(this);
      this.textWidget.setMenu((new MenuHolder(this.textWidget.getShell(), builder)).getMenu());
   }

   private void installKeyListeners() {
      KeyEventListener keyListener = new KeyEventListener(this);
      this.textWidget.addListener(3011, keyListener);
      this.textWidget.addListener(15, keyListener);
   }

   final int getColumn() {
      // The column is the caret offset minus its line's start offset; for example offset 25 on a
      // line that starts at 20 gives column 5.
      int caretOffset = this.textWidget.getCaretOffset();
      int lineIndex = this.textWidget.getLineAtOffset(caretOffset);
      int lineOffset = this.textWidget.getOffsetAtLine(lineIndex);
      return caretOffset - lineOffset;
   }

   final synchronized void incrementModCount() {
      ++this.modCount;
   }

   final void refreshLine(int line) {
      if(this.textWidget.isDisposed()) {
         ;
      } else {
         int caretOffset = this.textWidget.getCaretOffset();
         // The caret line is worked out for each call, so when `refreshAllLines` loops, only the
         // caret's line gets the active style.
         int caretLine = this.textWidget.getLineAtOffset(caretOffset);
         this.styleLine(line, line == caretLine, this.textWidget.isFocusControl());
      }
   }

   private void styleLine(int line, boolean activeLine, boolean focus) {
      // The color depends on the line, on whether the view is usable (enabled and mode not NONE),
      // on the active-line flag and on focus.
      Color color = this.colorScheme.getLineColor(line, this, this.enabled && this.mode != SelectionGranularity.NONE, activeLine, focus);
      this.textWidget.setLineBackground(line, 1, color);
   }

   final void refreshAllLines() {
      for(int i = 0; i < this.textWidget.getLineCount(); ++i) {
         this.refreshLine(i);
      }

   }

   void fireLineChanged(ComparisonResult2 value) {
      // Listeners are iterated directly, so a listener that adds or removes line listeners while
      // being called would break the iteration.
      Iterator iterator = this.lineListeners.iterator();

      while(iterator.hasNext()) {
         ResultCallback2 callback = (ResultCallback2)iterator.next();
         callback.onResult(value);
      }

   }

   private void notifyScrollListeners(boolean reuseRange) {
      // Iterates over a copy, so a scroll listener may call `removeScrollListener` while being
      // notified.
      Iterator listeners = (new ArrayList(this.scrollListeners)).iterator();

      while(listeners.hasNext()) {
         RowStateListener listener = (RowStateListener)listeners.next();
         listener.onChanged(this, reuseRange);
      }

   }

   final void fireChanged() {
      Iterator iterator = this.changeListeners.iterator();

      while(iterator.hasNext()) {
         EditorAttachListener listener = (EditorAttachListener)iterator.next();
         listener.attach(this);
      }

   }

   final void updateScrollState() {
      // The visible height is capped by the client area, so short content reports its own `a_2`
      // value.
      this.setVisibleHeight(Math.min(this.textWidget.a_2(), this.textWidget.getClientArea().height));
   }

   final void refreshViewport() {
      this.setClientHeight(this.textWidget.getClientArea().height);
   }

   private void setLineDecorator(LineDecorator lineDecorator) {
      // The old decorator is uninstalled first, so two decorators are never installed on the
      // widget at once.
      if(this.lineDecorator != null) {
         this.lineDecorator.uninstall();
      }

      this.lineDecorator = lineDecorator;
      if(lineDecorator != null) {
         lineDecorator.install(this.textWidget, this.theme);
      }

      boolean result = false;
      if(lineDecorator != null) {
         // Every line is set, with 0 where the decorator gives no value, so heights left from an
         // earlier decorator are overwritten.
         for(int line = 0; line < this.textWidget.getLineCount(); ++line) {
            Integer extraHeight = lineDecorator.getLineWidth(line);
            if(extraHeight != null) {
               this.textWidget.a(line, extraHeight.intValue());
               result = true;
            } else {
               this.textWidget.a(line, 0);
            }
         }
      }

      // `a()` is called when no line received a value, including when the decorator is null.
      if(!result) {
         this.textWidget.a();
      }

      this.updateScrollBars();
   }

   private static void deleteLines(@NotNull StyledText text, int firstLine, int lastLine) {
      Assertions.check(firstLine <= lastLine);
      // An empty range or empty text needs no change, and the end line is clamped to the line
      // count.
      if(firstLine == lastLine) {
         ;
      } else if(text.getCharCount() == 0) {
         ;
      } else {
         int startLine = Math.max(0, firstLine);
         int endLine = Math.min(lastLine, text.getLineCount());
         int startOffset = text.getOffsetAtLine(startLine);
         // The end stops before the last line's separator; the removal then takes one adjacent
         // separator so the surrounding lines join cleanly.
         int endOffset = text.getOffsetAtLine(endLine - 1) + text.getLine(endLine - 1).length();
         boolean hasLeft = startLine > 0;
         boolean hasRight = endLine < text.getLineCount();
         if(hasLeft) {
            --startOffset;
            // Steps back one more character when that separator is 10 and the character before it
            // is 13, so both characters of the pair go.
            if(text.getTextRange(startOffset, 1).charAt(0) == 10 && startOffset > 0 && text.getTextRange(startOffset - 1, 1).charAt(0) == 13) {
               --startOffset;
            }
         } else if(hasRight) {
            ++endOffset;
            if(text.getTextRange(endOffset - 1, 1).charAt(0) == 13 && endOffset < text.getCharCount() && text.getTextRange(endOffset, 1).charAt(0) == 10) {
               ++endOffset;
            }
         }

         text.replaceTextRange(startOffset, endOffset - startOffset, "");
      }
   }

   private static void insertLines(@NotNull StyledText text, int at, String[] lines) {
      if(lines != null && lines.length != 0) {
         if(at <= 0) {
            text.replaceTextRange(0, 0, joinLines(lines) + "\n");
         } else if(at >= text.getLineCount()) {
            text.replaceTextRange(text.getCharCount(), 0, "\n" + joinLines(lines));
         } else {
            text.replaceTextRange(text.getOffsetAtLine(at), 0, joinLines(lines) + "\n");
         }

      }
   }

   @NotNull
   private static String joinLines(@NotNull String[] lines) {
      StringBuilder builder = new StringBuilder();
      // Puts '\n' only between entries, so an empty array gives "" and one entry gives itself.
      boolean first = true;

      for(String line : lines) {
         if(first) {
            first = false;
         } else {
            builder.append("\n");
         }

         builder.append(line);
      }

      return builder.toString();
   }
}
