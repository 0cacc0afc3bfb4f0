package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * A tab of a {@link DockTabFolder} showing a control. With style SWT.CLOSE the tab has a close mark.
 */
public class DockTabItem extends Item {
	private final DockTabFolder folder;
	private final Control control;
	Rectangle bounds = new Rectangle(0, 0, 0, 0);

	public DockTabItem(@NotNull Control control, @NotNull DockTabFolder folder, int style) {
		super(folder, style);
		this.folder = folder;
		this.control = control;
		addListener(SWT.Dispose, new ItemDisposeListener(this));
		control.addListener(SWT.Dispose, new ContentDisposeListener(this));
		folder.addItem(this);
	}

	@Override
	protected void checkSubclass() {
		// a plain item of our own folder
	}

	@NotNull
	public DockTabFolder getFolder() {
		return folder;
	}

	@NotNull
	public Control getControl() {
		return control;
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		if (!folder.isDisposed()) {
			folder.layout(true);
			folder.redraw();
		}
	}

	boolean isClosable() {
		return (getStyle() & SWT.CLOSE) != 0;
	}

	/** The close mark of the tab (empty if the tab cannot be closed), in folder coordinates. */
	@NotNull
	public Rectangle getHitArea() {
		if (!isClosable()) {
			return new Rectangle(0, 0, 0, 0);
		}
		final int size = DockTabFolder.getCloseSize();
		return new Rectangle(bounds.x + bounds.width - DockTabFolder.getTabPadding() - size,
			bounds.y + (bounds.height - size) / 2, size, size);
	}

	private static final class ItemDisposeListener implements Listener {
		private final DockTabItem item;

		ItemDisposeListener(DockTabItem item) {
			this.item = item;
		}

		@Override
		public void handleEvent(Event event) {
			item.folder.removeItem(item);
		}
	}

	private static final class ContentDisposeListener implements Listener {
		private final DockTabItem item;

		ContentDisposeListener(DockTabItem item) {
			this.item = item;
		}

		@Override
		public void handleEvent(Event event) {
			if (!item.isDisposed()) {
				item.dispose();
			}
		}
	}
}
