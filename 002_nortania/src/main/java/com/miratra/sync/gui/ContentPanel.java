/*
 * Wraps a named panel's control in a one-cell filling layout and docks that wrapper as a tab in a
 * dock tab folder. The constructor builds the wrapper and an optional extra control under the
 * source composite. attach then moves them into a folder, places the extra control in the folder's
 * header, and registers listeners for activation, selection, text and state changes, and disposal.
 * reparent moves both controls into another holder and clears the folder link, so attach can run
 * again. attach must not be called while the panel is still attached.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import nortania.Assertions;
import nortania.DockTabFolder;
import nortania.DockTabItem;
import nortania.HeaderPanel;
import nortania.LayoutItem;
import nortania.TableGridLayout;

final class ContentPanel {
	final NamedPanel decorator;
	final Control wrapper;
	final Control content;

	public LayoutItem contentHandler;
	DockTabFolder parent;
	DockTabItem dockLayout;
	final DockManager owner;

	ContentPanel(DockManager owner, NamedPanel decorator, Composite source) {
		if (decorator == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (source == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}

		this.owner = owner;
		this.decorator = decorator;

		final Composite wrapper = WidgetFactory.createPanel(source);
		// The wrapper takes the source's border setting, stored under the same data key.
		wrapper.setData("miratra.border", source.getData("miratra.border"));

		final Control control = decorator.createControl(wrapper);

		TableGridLayout layout = TableGridLayout.create(wrapper);
		layout.addFillColumn();
		layout.addFillRow();
		layout.placeControl(control, 0, 0);

		this.wrapper = wrapper;
		// The optional control starts under source, not the wrapper, and may be null; attach later
		// moves it into the folder header.
		content = decorator.createOptionalControl(source);
		decorator.onDetach();
	}

	@Override
	public String toString() {
		return decorator.getKey();
	}

	public void reparent(Composite holder) {
		if (wrapper.getParent() != holder) {
			wrapper.setParent(holder);
		}
		if (content != null && content.getParent() != holder) {
			content.setParent(holder);
		}
		// Clearing both links is what lets the next attach pass its check that the panel is not
		// attached.
		dockLayout = null;
		parent = null;
	}

	public void attach(DockTabFolder parent, boolean addContent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Only the constructor's initial state or reparent leaves parent null, so a second attach
		// without reparent fails here.
		Assertions.check(this.parent == null);
		this.parent = parent;
		wrapper.setParent(parent);
		dockLayout = new DockTabItem(wrapper, parent, decorator.isEnabled() ? 64 : 0);
		parent.addDockFolderListener(new WindowListener(this));
		parent.addDockFolderListener(new DefaultItemListener(this));

		HeaderPanel header = (HeaderPanel)parent.getHeaderControl();

		if (content != null) {
			// A missing header is built with null content and installed on the folder only after
			// the optional control has been moved into it.
			boolean create = (header == null);
			if (create) {
				header = new HeaderPanel(false,
					true,
					false,
					false,
					parent);
				header.setContent((Control)null);
			}

			content.setParent(header);
			if (create) {
				parent.setHeaderControl(header);
			}
		}

		// Only when addContent is set does this tab become selected and the header show this
		// panel's control.
		if (addContent) {
			parent.setSelection(dockLayout);
			if (header != null) {
				header.setContent(content);
			}
		}
		parent.addDockFolderListener(new ItemSelectionListener(this, parent));
		ChangeListener listener = new TextUpdater(this);
		// Running both handlers once makes the tab match the current text and state before any
		// later change is reported.
		listener.onTextChanged();
		listener.onStateChanged();
		decorator.addListener(listener);
		// When the folder is disposed, this removes the text listener from the decorator again.
		parent.addListener(SWT.Dispose, new UnregisterListener(this, listener));
	}

	public Control getParentControl() {
		DockTabFolder parent = this.parent;
		if (parent == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return parent;
	}

	/**
	 * Needs an attached panel: before attach or after reparent, parent is null and this throws.
	 */
	public void detach() {
		parent.setSelection(dockLayout);
		decorator.disposeControl(wrapper);
		updateColors();
	}

	final void updateColors() {
		boolean active = decorator.isActive();
		// An active panel gets the system list-selection colors; passing null returns the folder
		// to its default selection colors.
		parent.setSelectionBackground(active ? parent.getDisplay().getSystemColor(
			SWT.COLOR_LIST_SELECTION) : null);
		parent.setSelectionForeground(active ? parent.getDisplay().getSystemColor(
			SWT.COLOR_LIST_SELECTION_TEXT) : null);
	}
}
