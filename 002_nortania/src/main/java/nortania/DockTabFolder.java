/*
 * Draws its own tab strip and arranges its child controls with an inner layout, keeping the tabs,
 * the selection and the listeners in its own fields. Layout and painting share the tab geometry:
 * layoutTabs measures each tab's text with a GC and stores the tab's rectangle in the item, and
 * mouse hits and painting read those rectangles, so they hold the positions of the last layout.
 * Mouse and paint events reach handleEvent through one forwarding listener; changing the selection
 * relays out so that only the selected tab's control stays visible.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A folder of tabs for the docked panels of a window: a strip of tabs (with the header control at its right),
 * below it the control of the selected tab. A click on a tab selects it, a double click is the default selection,
 * a click on the close mark of a closable tab asks the {@link DockFolderListener}s whether it may close.
 */
public class DockTabFolder extends Composite {
	/**
	 * Spacing around a tab's text; it adds to both the width and the height of a tab and separates
	 * the close mark from the text.
	 */
	private static final int TAB_PADDING = 6;
	private static final int CLOSE_SIZE = 9;

	/**
	 * Tabs in strip order, left to right; addItem appends and removeItem takes out.
	 */
	private final List items = new ArrayList();
	private final List folderListeners = new ArrayList();
	private final List selectionListeners = new ArrayList();
	private DockTabItem selectedItem;
	private Control headerControl;
	private Color selectionBackground;
	private Color selectionForeground;
	private int maxWidth = SWT.DEFAULT;

	public DockTabFolder(@NotNull Composite parent, int style, @Nullable Color background) {
		// Only the BORDER and FLAT bits of the style reach the composite; all other bits are
		// dropped.
		super(parent, style & (SWT.BORDER | SWT.FLAT));
		setBackground(background);
		setLayout(new FolderLayout(this));
		final Listener listener = new FolderListener(this);
		addListener(SWT.Paint, listener);
		addListener(SWT.MouseDown, listener);
		addListener(SWT.MouseDoubleClick, listener);
	}

	/** The size of a tab's content; subclasses may use their own measure. */
	protected Point computeSize(@NotNull Control content, boolean preferred) {
		// The third argument is SWT's changed flag, so a preferred size may use cached values
		// while any other request makes the control recompute.
		return content.computeSize(SWT.DEFAULT, SWT.DEFAULT, !preferred);
	}

	/** Called after the tab of the content has been removed. */
	protected void onItemRemoved(@NotNull Control content) {
	}

	public int getItemCount() {
		return items.size();
	}

	@NotNull
	public DockTabItem getItem(int index) {
		return (DockTabItem)items.get(index);
	}

	/** The tab at the given point of the folder (tab strip), or null. */
	@Nullable
	public DockTabItem findItemAt(int x, int y) {
		for (Iterator it = items.iterator(); it.hasNext(); ) {
			final DockTabItem item = (DockTabItem)it.next();
			// Uses the rectangles from the last layoutTabs, so hits follow the strip as it was
			// last laid out.
			if (item.bounds.contains(x, y)) {
				return item;
			}
		}
		return null;
	}

	@Nullable
	public DockTabItem getSelectedItem() {
		return selectedItem;
	}

	@Nullable
	public DockTabItem getSelection() {
		return selectedItem;
	}

	public void setSelectedItem(@Nullable DockTabItem item) {
		// Selecting the tab that is already selected does nothing and avoids a relayout and
		// repaint.
		if (item == selectedItem) {
			return;
		}
		selectedItem = item;
		// The layout shows the new tab's control and hides the others; the repaint moves the
		// highlight.
		layout(true);
		redraw();
	}

	public void setSelection(@Nullable DockTabItem item) {
		setSelectedItem(item);
	}

	/** The control shown right of the tabs (the header of the selected panel). */
	@Nullable
	public Control getHeaderControl() {
		return headerControl;
	}

	@Nullable
	public Control getSelectedContent() {
		return headerControl;
	}

	public void setHeaderControl(@Nullable Control control) {
		headerControl = control;
		layout(true);
	}

	public void addDockFolderListener(@NotNull DockFolderListener listener) {
		folderListeners.add(listener);
	}

	/**
	 * This overload takes SWT selection listeners, which fireSelection notifies on clicks and
	 * double clicks.
	 */
	public void addDockFolderListener(@NotNull SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void setSelectionBackground(@Nullable Color color) {
		selectionBackground = color;
		redraw();
	}

	public void setSelectionForeground(@Nullable Color color) {
		selectionForeground = color;
		redraw();
	}

	/** The maximum width of the tab strip's tabs in pixels (SWT.DEFAULT: no limit). */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
		layout(true);
	}

	// ---- items ----

	void addItem(@NotNull DockTabItem item) {
		items.add(item);
		// The first tab added becomes selected, so a folder with tabs starts with a selection.
		if (selectedItem == null) {
			selectedItem = item;
		}
		layout(true);
		redraw();
	}

	void removeItem(@NotNull DockTabItem item) {
		final int index = items.indexOf(item);
		if (index < 0) {
			return;
		}
		items.remove(index);
		if (selectedItem == item) {
			// The tab now at the removed index takes the selection, or the new last tab when the
			// last one was removed: removing index 2 of three tabs gives min(2, 1) = 1, and
			// removing the only tab leaves no selection.
			selectedItem = items.isEmpty() ? null : (DockTabItem)items.get(Math.min(index, items.size() - 1));
		}
		// When the folder is disposed, layout and painting are skipped.
		if (!isDisposed()) {
			layout(true);
			redraw();
		}
		final Control content = item.getControl();
		// The hook runs only for content that still exists, after the folder has been laid out
		// again.
		if (content != null && !content.isDisposed()) {
			onItemRemoved(content);
		}
	}

	int getTabHeight() {
		final GC gc = new GC(this);
		try {
			// Font height plus padding above and below, less 2: a 15 pixel font gives 15 + 12 - 2
			// = 25.
			return gc.getFontMetrics().getHeight() + 2 * TAB_PADDING - 2;
		}
		finally {
			gc.dispose();
		}
	}

	/** Places the tabs from the left; returns the x after the last tab. */
	int layoutTabs(int tabHeight) {
		final GC gc = new GC(this);
		try {
			int x = 0;
			for (Iterator it = items.iterator(); it.hasNext(); ) {
				final DockTabItem item = (DockTabItem)it.next();
				// Text width plus padding on both sides, plus mark and gap when closable, capped
				// by maxWidth: text 40 wide gives 52, closable 67, and with maxWidth 60 it becomes
				// 60.
				int width = gc.textExtent(item.getText()).x + 2 * TAB_PADDING;
				if (item.isClosable()) {
					width += CLOSE_SIZE + TAB_PADDING;
				}
				if (maxWidth != SWT.DEFAULT) {
					width = Math.min(width, maxWidth);
				}
				// All tabs share the top row and the given height; this rectangle is what hits and
				// painting use.
				item.bounds = new Rectangle(x, 0, width, tabHeight);
				x += width;
			}
			return x;
		}
		finally {
			gc.dispose();
		}
	}

	// ---- events ----

	void handleEvent(@NotNull Event event) {
		switch (event.type) {
		case SWT.Paint:
			paint(event.gc);
			break;
		case SWT.MouseDown:
			// Only the primary button acts; any other button is ignored.
			if (event.button != 1) {
				return;
			}
			final DockTabItem item = findItemAt(event.x, event.y);
			if (item == null) {
				return;
			}
			// The close mark is tested before selecting, so a click on it never changes the
			// selection.
			if (item.getHitArea().contains(event.x, event.y)) {
				requestClose(item);
				return;
			}
			setSelectedItem(item);
			fireSelection(item, false);
			break;
		case SWT.MouseDoubleClick:
			final DockTabItem clicked = findItemAt(event.x, event.y);
			if (clicked != null) {
				fireSelection(clicked, true);
			}
			break;
		default:
			break;
		}
	}

	private void requestClose(@NotNull DockTabItem item) {
		final DockFolderEvent closeEvent = new DockFolderEvent(item);
		// A copy is iterated so listeners may be added or removed while the event is handled;
		// every listener is asked, and the tab closes only if doit is still true after the last
		// one.
		for (Iterator it = new ArrayList(folderListeners).iterator(); it.hasNext(); ) {
			((DockFolderListener)it.next()).onActivate(closeEvent);
		}
		if (closeEvent.doit) {
			item.dispose();
		}
	}

	private void fireSelection(@NotNull DockTabItem item, boolean defaultSelection) {
		final Event event = new Event();
		event.widget = this;
		event.item = item;
		event.display = getDisplay();
		// A double click sends DefaultSelection without changing the selected tab; a single click
		// sends Selection after selecting it.
		event.type = defaultSelection ? SWT.DefaultSelection : SWT.Selection;
		final SelectionEvent selectionEvent = new SelectionEvent(event);
		for (Iterator it = new ArrayList(selectionListeners).iterator(); it.hasNext(); ) {
			final SelectionListener listener = (SelectionListener)it.next();
			if (defaultSelection) {
				listener.widgetDefaultSelected(selectionEvent);
			}
			else {
				listener.widgetSelected(selectionEvent);
			}
		}
	}

	private void paint(@NotNull GC gc) {
		final Rectangle area = getClientArea();
		final int tabHeight = getTabHeight();
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		// Line along the bottom of the strip, under all tabs.
		gc.drawLine(area.x, area.y + tabHeight - 1, area.x + area.width, area.y + tabHeight - 1);
		for (Iterator it = items.iterator(); it.hasNext(); ) {
			final DockTabItem item = (DockTabItem)it.next();
			final Rectangle bounds = item.bounds;
			final boolean selected = item == selectedItem;
			if (selected && selectionBackground != null) {
				gc.setBackground(selectionBackground);
				// The fill stops one pixel short of the tab's bottom so the strip's line stays
				// visible.
				gc.fillRectangle(bounds.x, bounds.y, bounds.width, bounds.height - 1);
			}
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			// Separator at the right edge of each tab, inset two pixels at top and bottom.
			gc.drawLine(bounds.x + bounds.width - 1, bounds.y + 2, bounds.x + bounds.width - 1, bounds.y + bounds.height - 3);
			gc.setForeground(selected && selectionForeground != null ? selectionForeground : getForeground());
			gc.drawText(item.getText(), bounds.x + TAB_PADDING, bounds.y + TAB_PADDING - 1, true);
			if (item.isClosable()) {
				final Rectangle close = item.getHitArea();
				// Two diagonals inside the hit area, inset by one pixel, draw the close mark as an
				// X.
				gc.drawLine(close.x + 1, close.y + 1, close.x + close.width - 2, close.y + close.height - 2);
				gc.drawLine(close.x + close.width - 2, close.y + 1, close.x + 1, close.y + close.height - 2);
			}
			if (selected) {
				gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
				// A two pixel bar in the list selection colour marks the selected tab at its
				// bottom, drawn whether or not a selection background is set.
				gc.fillRectangle(bounds.x, bounds.y + bounds.height - 2, bounds.width - 1, 2);
			}
		}
	}

	static int getCloseSize() {
		return CLOSE_SIZE;
	}

	static int getTabPadding() {
		return TAB_PADDING;
	}

	/**
	 * One listener object for paint, mouse down and double click, passing each event to the
	 * folder.
	 */
	private static final class FolderListener implements Listener {
		private final DockTabFolder folder;

		FolderListener(DockTabFolder folder) {
			this.folder = folder;
		}

		@Override
		public void handleEvent(Event event) {
			folder.handleEvent(event);
		}
	}

	/** Tab strip (with the header control at its right) on top, the selected tab's control below. */
	private static final class FolderLayout extends Layout {
		private final DockTabFolder folder;

		FolderLayout(DockTabFolder folder) {
			this.folder = folder;
		}

		@Override
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			final int tabHeight = folder.getTabHeight();
			// layoutTabs also stores each tab's rectangle, so measuring the size moves the hit
			// areas as well.
			int width = folder.layoutTabs(tabHeight);
			int height = 0;
			if (folder.headerControl != null && !folder.headerControl.isDisposed()) {
				width += folder.computeSize(folder.headerControl, true).x;
			}
			for (Iterator it = folder.items.iterator(); it.hasNext(); ) {
				final Control content = ((DockTabItem)it.next()).getControl();
				if (content != null && !content.isDisposed()) {
					final Point size = folder.computeSize(content, true);
					width = Math.max(width, size.x);
					height = Math.max(height, size.y);
				}
			}
			// A given hint replaces the measured value; the measured height is the strip plus the
			// tallest tab content.
			return new Point(wHint != SWT.DEFAULT ? wHint : width, hHint != SWT.DEFAULT ? hHint : tabHeight + height);
		}

		@Override
		protected void layout(Composite composite, boolean flushCache) {
			final Rectangle area = folder.getClientArea();
			final int tabHeight = folder.getTabHeight();
			final int tabsWidth = folder.layoutTabs(tabHeight);
			if (folder.headerControl != null && !folder.headerControl.isDisposed()) {
				// The header fills the rest of the strip right of the tabs, one pixel short of its
				// bottom so the line stays visible; tabs wider than the folder leave it zero
				// width.
				folder.headerControl.setBounds(area.x + tabsWidth, area.y, Math.max(0, area.width - tabsWidth), tabHeight - 1);
			}
			for (Iterator it = folder.items.iterator(); it.hasNext(); ) {
				final DockTabItem item = (DockTabItem)it.next();
				final Control content = item.getControl();
				if (content == null || content.isDisposed()) {
					continue;
				}
				final boolean selected = item == folder.selectedItem;
				if (selected) {
					// Only the selected tab's control gets bounds below the strip; the others are
					// hidden and keep their old bounds.
					content.setBounds(area.x, area.y + tabHeight, area.width, Math.max(0, area.height - tabHeight));
				}
				content.setVisible(selected);
			}
		}
	}
}
