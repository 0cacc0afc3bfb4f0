/*
 * Base for table columns that paint their cells entirely through subclass hooks and act as their
 * own comparator. sizeItem forwards to paintCell and paintItem forwards to paintSelectedCell, each
 * after a Diagnostics.checkpoint call. attach, detach and prepareItem only validate their
 * arguments. isExpansionHidden reports per platform whether expansion is hidden for an event: on
 * Windows it reads the GC clip state, on macOS a private field of SWT's Table, and on any other
 * platform it answers true.
 */
package nortania;

import java.lang.reflect.Field;

import com.miratra.sync.gui.Column;
import com.miratra.sync.gui.ItemComparator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public abstract class AbstractExpansionRenderer implements Column, ItemComparator {

	/**
	 * Looked up only on macOS and null elsewhere; isExpansionHidden reads it only on macOS. A
	 * missing field fails class initialisation with a BugException.
	 */
	private static final Field drawExpansionField;
	static {
		Field expansionField = null;
		if (Platform.isMac()) {
			try {
				expansionField = Table.class.getDeclaredField("drawExpansion");
				expansionField.setAccessible(true);
			} catch (final NoSuchFieldException e) {
				throw new BugException(e);
			}
		}
		drawExpansionField = expansionField;
	}

	private String text;

	protected abstract void paintCell(Event event, Object modelItem);

	protected abstract void paintSelectedCell(Event event, Object modelItem);

	public static boolean isExpansionHidden(final Event event) {
		if (event == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// On Windows, a clipped GC is taken to mean the expansion is hidden.
		if (Platform.isWindows()) {
			return event.gc.isClipped();
		} else if (Platform.isMac()) {
			try {
				// Reads the private flag reflectively from the event's widget, so that widget must
				// be an SWT Table.
				return !AbstractExpansionRenderer.drawExpansionField.getBoolean(event.widget);
			} catch (final IllegalAccessException e) {
				throw new BugException(e);
			}
		} else {
			return true;
		}
	}

	@Override
	public final String getHeaderText() {
		return this.text;
	}

	@Override
	public final void attach(final SettingsScope view) {
		if (view == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Nothing
	}

	@Override
	public void detach(final SettingsScope view) {
		if (view == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Nothing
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
		// Clears FOREGROUND so that SWT leaves foreground drawing to the paint hooks.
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
		Diagnostics.checkpoint();
		paintCell(event, modelItem);
	}

	@Override
	public final void paintItem(final Event event, final Object modelItem) {
		if (event == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (modelItem == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		Diagnostics.checkpoint();
		paintSelectedCell(event, modelItem);
	}

	@Override
	public final ItemComparator getComparator() {
		return this;
	}

	@Override
	public int compare(final Object o1, final Object o2, final boolean ascending) {
		if (o1 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (o2 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		return 0;
	}

}
