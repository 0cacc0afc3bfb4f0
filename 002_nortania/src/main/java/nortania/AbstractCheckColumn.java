/*
 * Renders a boolean per row as a drawn checkbox in an SWT table column and toggles it on a left
 * click. Subclasses supply isChecked and setChecked, and may override isCheckable. paintItem draws
 * the box through the static drawCheck helpers and records event.index and the font height in
 * package-private fields. The CheckClickListener that attach registers reads those fields,
 * together with the attached view, to hit-test clicks, so a click is matched against geometry from
 * an earlier paint. attach must come before a detach with the same view.
 */
package nortania;

import com.miratra.sync.gui.CheckState;
import com.miratra.sync.gui.Column;
import com.miratra.sync.gui.ItemComparator;
import com.miratra.sync.gui.QSwt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractCheckColumn<T> implements Column {

	/**
	 * One listener instance per column, so detach removes exactly the listener that attach added.
	 */
	private final Listener listener = new CheckClickListener(this);
	/**
	 * Non-null only between attach and detach; CheckClickListener uses it to find the clicked row
	 * and to refresh afterwards.
	 */
	SettingsScope view;
	/**
	 * Copied from event.index on each paint and passed by the click listener to getItemAt;
	 * lineHeight holds the font height from the last paint and sizes the hit box. Both are 0 until
	 * the first paint.
	 */
	int rowIndex;
	int lineHeight;

	protected abstract boolean isChecked(T item);

	protected abstract void setChecked(T item, boolean checked);

	/**
	 * The box edge is 80% of the font line height, truncated, so a 15 px line gives 12 px.
	 * drawCheckFrame, drawFilledBox and the click hit test repeat this formula, so they must
	 * change together.
	 */
	public static int getCheckSize(final GC gc) {
		if (gc == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		final int lineHeight = gc.getFontMetrics().getHeight();
		return (int) (lineHeight * 0.8f);
	}

	/**
	 * A hidden state draws nothing. Otherwise the frame is always drawn, followed by a filled
	 * inner square when checked or a tick polyline when mixed, and an unchecked box stays empty.
	 * checkable picks the list foreground colour for the mark, or dark grey when false.
	 */
	public static void drawCheck(final GC gc, final int x, final int y, final int height, final CheckState state, final boolean checkable) {
		if (gc == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (state == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		if (state.isHidden()) {
			return;
		}

		drawCheckFrame(gc, x, y, height);

		if (state.isChecked()) {
			drawFilledBox(gc, x, y, height, checkable);
		} else if (state.isMixed()) {
			drawCheckMark(gc, x, y, height, checkable);
		}
	}

	protected AbstractCheckColumn() {
	}

	@NotNull
	@Override
	public final String getText(final Object item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// The text is "true" or "false", and that is what text consumers such as TextTableWriter
		// see for this column.
		final String result = String.valueOf(this.isChecked((T)item));
		if (result == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return result;
	}

	@Override
	public final void attach(final SettingsScope view) {
		if (view == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Fails if the column is already attached, so a column serves one view at a time.
		Assertions.check(this.view == null);
		this.view = view;
		view.getControl().addListener(SWT.MouseDown, this.listener);
	}

	@Override
	public final void detach(final SettingsScope view) {
		if (view == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		Assertions.check(this.view == view);
		view.getControl().removeListener(SWT.MouseDown, this.listener);
		this.view = null;
	}

	@Override
	public final void prepareItem(final TableItem item, final int rowIndex, final Object modelItem) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (modelItem == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		// Nothing
	}

	@Override
	public final void clearDetail(final Event event) {
		if (event == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Clearing the FOREGROUND bit tells SWT not to draw its own cell foreground, which leaves
		// the check to paintItem.
		event.detail &= ~SWT.FOREGROUND;
	}

	@Override
	public final void sizeItem(final Event event, final Object modelItem) {
		if (event == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (modelItem == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// Reserves a 5 px margin on each side of the box: with a 15 px font line the cell is 5 +
		// 12 + 5 = 22 px wide.
		event.width = 5 + AbstractCheckColumn.getCheckSize(event.gc) + 5;
	}

	@Override
	public final void paintItem(final Event event, final Object modelItem) {
		if (event == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (modelItem == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// Recorded before drawing so that the click listener sees the most recently painted index.
		this.rowIndex = event.index;
		final GC gc = event.gc;
		final Color background = gc.getBackground();
		final Color foreground = gc.getForeground();
		gc.setAntialias(SWT.ON);

		final CheckState state = CheckState.of(this.isChecked((T)modelItem));

		// The box starts 5 px in from the cell edge, matching the margin that sizeItem reserves
		// and the x >= 5 test in the click listener.
		final int x = event.x + 5;
		final int y = event.y;
		final int height = event.height;
		final boolean checkable = this.isCheckable((T)modelItem);
		AbstractCheckColumn.drawCheck(gc, x, y, height, state, checkable);

		// Restores the colours that the drawing helpers may have changed; antialiasing stays on.
		gc.setBackground(background);
		gc.setForeground(foreground);

		// Kept for CheckClickListener, which has no GC and recomputes the box size from this
		// value.
		this.lineHeight = gc.getFontMetrics().getHeight();
	}

	@NotNull
	@Override
	public final String getHeaderText() {
		return "";
	}

	@Override
	public final boolean isRightAligned() {
		return false;
	}

	@Override
	public boolean isFixedWidth() {
		return false;
	}

	@Override
	public final ItemComparator getComparator() {
		return null;
	}

	/**
	 * By default every item can be toggled. When this returns false, the mark is drawn grey and
	 * clicks are ignored.
	 */
	protected boolean isCheckable(final T item) {
		return true;
	}

	private static void drawCheckMark(final GC gc, final int x, final int y, final int height, final boolean selected) {
		if (gc == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		final Color foreground = gc.getForeground();
		gc.setForeground(gc.getDevice().getSystemColor(selected ? SWT.COLOR_LIST_FOREGROUND : SWT.COLOR_DARK_GRAY));
		gc.setLineWidth(2);
		gc.setLineCap(SWT.CAP_ROUND);
		gc.setLineJoin(SWT.JOIN_MITER);
		final int lineHeight = gc.getFontMetrics().getHeight();
		// The tick spans 60% of the line height and is inset about 10% from x. A 15 px line gives
		// size 9 and inset 1, so the points are (x+3, cy+5), (x+5, cy+7) and (x+9, cy+1), where cy
		// centres the tick in the row.
		final int checkSize = (int) (lineHeight * 0.6f);
		final int checkX = x + Math.max(0, (int) (lineHeight * 0.19999999f / 2f));
		final int checkY = y + Math.max(0, (height - checkSize) / 2);
		final int[] points = new int[] { //
				checkX + 2, checkY + (int) (checkSize * 0.6), //
				checkX + (int) (checkSize * 0.45), checkY + checkSize - 2,
				checkX + checkSize - 1, checkY + (int) (checkSize * 0.2) //
		};
		gc.drawPolyline(points);
		gc.setForeground(foreground);
	}

	private static void drawFilledBox(final GC gc, final int x, final int y, final int height, final boolean selected) {
		if (gc == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		final Color background = gc.getBackground();
		gc.setBackground(gc.getDevice().getSystemColor(selected ? SWT.COLOR_LIST_FOREGROUND : SWT.COLOR_DARK_GRAY));
		final int lineHeight = gc.getFontMetrics().getHeight();
		// The inner square is inset a quarter of the line height on each side: a 15 px line gives
		// box 12, inset 3 and fill 6, centred vertically like the frame.
		final int checkSize = (int) (lineHeight * 0.8f);
		final int fillOutset = (int) (lineHeight * 0.5f / 2f);
		final int fillSize = checkSize - 2 * fillOutset;
		gc.fillRectangle(x + fillOutset, y + Math.max(0, (height - fillSize) / 2), fillSize, fillSize);
		gc.setBackground(background);
	}

	private static void drawCheckFrame(final GC gc, final int x, final int y, final int height) {
		if (gc == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		final Color background = gc.getBackground();
		final Color foreground = gc.getForeground();
		final Device device = gc.getDevice();
		final Color colorFill;
		final Color colorBorder;
		boolean drawBorder = false;
		// On macOS the fill blends the GC's current colours, so it follows whatever colours the
		// row is being painted with, and no border is drawn.
		if (Platform.isMac()) {
			final Color selectionBg = gc.getBackground();
			final Color selectionFg = gc.getForeground();
			colorFill = new Color(device, QSwt.blendColors(selectionBg, selectionFg, 0.15));
			colorBorder = null;
			gc.setBackground(colorFill);
		} else if (Platform.isLinux()) {
			final Color selectionBg = device.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
			final Color selectionFg = device.getSystemColor(SWT.COLOR_WIDGET_BORDER);
			gc.setBackground(selectionBg);
			colorFill = new Color(device, QSwt.blendColors(selectionBg, selectionFg, 0.30));
			colorBorder = null;
			gc.setForeground(colorFill);
			drawBorder = true;
		} else {
			final Color selectionBg = device.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
			final Color selectionFg = device.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
			colorFill = new Color(device, QSwt.blendColors(selectionBg, selectionFg, 0.2));
			colorBorder = new Color(device, QSwt.blendColors(selectionBg, selectionFg, 0.35));
			gc.setBackground(colorFill);
			gc.setForeground(colorBorder);
			drawBorder = true;
		}
		final int rawCheckSize = (int) (gc.getFontMetrics().getHeight() * 0.8f);
		final int checkY = Math.max(0, (height - rawCheckSize) / 2);
		gc.fillRoundRectangle(x, y + checkY, rawCheckSize, rawCheckSize, 4, 4);
		if (drawBorder) {
			// The outline is one pixel smaller because SWT outlines cover width + 1 pixels; this
			// keeps it on the filled area.
			gc.drawRoundRectangle(x, y + checkY, rawCheckSize - 1, rawCheckSize - 1, 4, 4);
		}
		// The blended colours are created on every call and disposed here, because Color objects
		// built with a constructor hold native resources. System colours are not disposed.
		colorFill.dispose();
		if (colorBorder != null) {
			colorBorder.dispose();
		}
		gc.setBackground(background);
		gc.setForeground(foreground);
	}

}
