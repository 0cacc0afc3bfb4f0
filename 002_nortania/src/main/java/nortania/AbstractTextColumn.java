/*
 * Base for named text columns whose subclasses write cell content into a RichTextSink through
 * buildText. That one method feeds three paths: getText collects plain text with a
 * RichTextBuilder, buildRichText writes to a caller's sink and tints marked items with the view's
 * mark colour, and the ItemDecorationPainter built in the constructor handles sizing, painting and
 * text lookup at a point. The column returns itself as the comparator and leaves compare to
 * subclasses. It holds the view from attach until detach.
 */
package nortania;

import com.miratra.sync.gui.Column;
import com.miratra.sync.gui.DecorationProvider;
import com.miratra.sync.gui.ItemComparator;
import com.miratra.sync.gui.ItemDecorationPainter;
import com.miratra.sync.gui.RgbColor;
import com.miratra.sync.gui.RichTextBuilder;
import com.miratra.sync.gui.RichTextSink;
import com.miratra.sync.gui.TextTruncator;
import com.miratra.sync.gui.TileRenderer;
import com.miratra.sync.gui.TooltipProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTextColumn implements TooltipProvider, DecorationProvider, Column, ItemComparator {

	private final String name;
	/**
	 * Created with this column in the constructor; sizing, painting and getTextAt all go through
	 * it, and detach disposes it.
	 */
	private final ItemDecorationPainter cellHelper;
	/**
	 * Set by attach and cleared by detach; while it is null, buildRichText applies no mark colour.
	 */
	private SettingsScope view;

	protected abstract void buildText(Object item, RichTextSink sink);

	protected AbstractTextColumn(final String name) {
		if (name == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.name = name;
		this.cellHelper = new ItemDecorationPainter(this);
	}

	@NotNull
	@Override
	public final String getText(final Object item) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Builds into a fresh builder, so calling getText writes nothing to any other sink.
		final RichTextBuilder builder = new RichTextBuilder();
		buildText(item, builder);
		final String text = builder.getText();
		if (text == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return text;
	}

	@NotNull
	@Override
	public final String getHeaderText() {
		final String result = name;
		if (result == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return result;
	}

	@Override
	public void attach(final SettingsScope view) {
		if (view == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Attaching a second view without detaching first fails this check.
		Assertions.check(this.view == null);
		this.view = view;
	}

	@Override
	public void detach(final SettingsScope view) {
		if (view == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		Assertions.check(this.view == view);
		this.view = null;
		cellHelper.dispose();
	}

	@Override
	public boolean isRightAligned() {
		return false;
	}

	@Override
	public boolean isFixedWidth() {
		return true;
	}

	@Override
	public final String toString() {
		return name;
	}

	@Override
	public final ItemComparator getComparator() {
		return this;
	}

	@Nullable
	@Override
	public final String getTextAt(final Object item, final Point offsetFromItem) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (offsetFromItem == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// Delegates to the painter with a point relative to the item; the result may be null.
		return this.cellHelper.getTextAt(item, offsetFromItem);
	}

	@Override
	public final void prepareItem(final TableItem item, final int index, final Object modelItem) {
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
		// Sizing here and painting below both delegate to the painter constructed with this
		// column.
		this.cellHelper.sizeItem(event, modelItem);
	}

	@Override
	public final void paintItem(final Event event, final Object modelItem) {
		if (event == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (modelItem == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		this.cellHelper.paintItem(event, modelItem);
	}

	@Override
	public final void buildRichText(final Object item, final boolean stripColors, final RichTextSink sink) {
		if (item == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (sink == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		final RichTextSink actual;
		// Only items marked in an attached view get the mark colour. The style is set on the
		// caller's sink first, and the subclass then writes through a DelegatingCellSink that
		// forwards each call to that sink.
		if (view != null && view.isMarked(item)) {
			actual = new DelegatingCellSink(sink);
			sink.setStyle(RgbColor.of(view.getMarkColor()));
		} else {
			actual = sink;
		}
		buildText(item, actual);
	}

	@Override
	public TileRenderer getDecoration(Object itemModel) {
		if (itemModel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// no decorations by default
		return null;
	}

	public void setHelperListener(final TextTruncator textTruncator) {
		if (textTruncator == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Installs the truncator on the painter through setHandler.
		this.cellHelper.setHandler(textTruncator);
	}

}
