/*
 * Lets the user drag a tab item with the left button and dock it as a tab in another folder or
 * beside a folder. Mouse events from each attached folder reach startDrag, updateDrag and
 * finishDrag through one shared router. startDrag records the item and grabs mouse capture.
 * updateDrag waits until the pointer passes a distance threshold, then recomputes dropTarget and
 * switches the cursor and the indicator. finishDrag hands the target to the host's dock method.
 * dragSource, dragStart and dropTarget are the shared state, and the indicator also reads
 * dropTarget while drawing.
 */
package com.miratra.sync.gui;

import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;
import nortania.DockTabFolder;
import nortania.DockTabItem;
import nortania.Platform;

/**
 * Drag & drop controller for moving tab items between the tab folders.
 */
final class DockDragHandler {
	private final DockManager host;
	/**
	 * Root composite of the host; DropIndicator parents its popup on this composite's shell, and
	 * findDraggable stops its upward walk here.
	 */
	final Composite container;
	private final Display display;
	private final Listener eventListener;
	private final DropIndicator indicator;
	/**
	 * Cursor id currently applied, where 0 means the shell's default cursor; it is compared first,
	 * so repeated calls with the same state do nothing.
	 */
	private int cursorState;
	/**
	 * Press location in source-folder coordinates; it stays non-null only until the drag threshold
	 * is passed.
	 */
	private Point dragStart;
	private DockTabItem dragSource;
	/**
	 * Package-visible because DropIndicator.show reads it to decide what to outline.
	 */
	DropTarget2 dropTarget;

	public DockDragHandler(@NotNull final DockManager host) {
		indicator = new DropIndicator (this);
		this.host = host;
		container = host.getRoot();
		display = container.getDisplay();
		// A single router instance is shared by every folder passed to attach.
		eventListener = new DragEventRouter(this);
	}

	/**
	 * Routes press, release and move events of the folder into this handler; drags can only start
	 * from folders attached this way.
	 */
	public void attach(@NotNull final DockTabFolder folder) {
		folder.addListener(SWT.MouseDown, eventListener);
		folder.addListener(SWT.MouseUp, eventListener);
		folder.addListener(SWT.MouseMove, eventListener);
	}

	/**
	 * Cancels a drag in progress: restores the default cursor, hides the indicator, releases
	 * capture and forgets the source. It does nothing when no item is armed.
	 */
	public void reset() {
		if (dragSource == null) {
			return;
		}
		setCursorState(0);
		indicator.hide();
		dragSource.getFolder().setCapture(false);
		dragSource = null;
		dragStart = null;
	}

	/**
	 * On the Mac, the "not allowed" cursor is set through the Cocoa cursor stack.
	 */
	private void setCursorState(final int cursorState) {
		if (cursorState == this.cursorState) {
			return;
		}
		// On the Mac the not-allowed cursor is pushed onto the Cocoa cursor stack by reflection,
		// so leaving that state must first pop it before another cursor is applied.
		boolean workaround = Platform.isMac();

		if (workaround && this.cursorState == SWT.CURSOR_NO) {
			Assertions.checkNotNull(display.getSystemCursor(SWT.CURSOR_NO) == display.getSystemCursor(SWT.CURSOR_CROSS));
			try {
				final Class aClass =
					getClass().getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.NSCursor");
				final Method currentCursor = aClass.getMethod("currentCursor");
				final Method pop = aClass.getMethod("pop");
				pop.invoke(currentCursor.invoke(null));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The new state is stored between the pop of the old one and the push or set of the new
		// one.
		this.cursorState = cursorState;
		if (workaround && cursorState == SWT.CURSOR_NO) {
			try {
				final Class aClass =
					getClass().getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.NSCursor");
				final Method currentCursor = aClass.getMethod("currentCursor");
				final Method push = aClass.getMethod("push");
				push.invoke(currentCursor.invoke(null));

				final Class osClass =
					getClass().getClassLoader().loadClass("org.eclipse.swt.internal.cocoa.OS");
				final Method setThemeCursor = osClass.getMethod("SetThemeCursor", int.class);
				final Object cursorId = osClass.getField("kThemeNotAllowedCursor").get(null);
				setThemeCursor.invoke(null, cursorId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// States other than the Mac not-allowed case go through the shell cursor; passing null
			// for state 0 restores the default.
			container.getShell().setCursor(cursorState != 0 ? QSwt.getSystemCursor(cursorState) : null);
		}
	}

	/**
	 * Arms a drag only for a left-button press on a tab item outside its hit area while the host
	 * is not maximized; any other press leaves dragSource null.
	 */
	void startDrag(final Event event) {
		// Cleared first, so an ignored press also drops any earlier armed item.
		dragSource = null;
		if (event.button != 1) {
			return;
		}
		final boolean parentMaximized = host.isMaximized();
		if (parentMaximized) {
			return;
		}
		final DockTabFolder source = (DockTabFolder) event.widget;
		final DockTabItem commonItem = source.findItemAt(event.x, event.y);
		if (commonItem == null) {
			return;
		}
		if (commonItem.getHitArea().contains(event.x, event.y)) {
			return;
		}
		dragSource = commonItem;
		dragStart = new Point(event.x, event.y);
		// Capture keeps move and release events coming to this folder even when the pointer leaves
		// it, which is why findDropTarget maps coordinates from the source folder.
		source.setCapture(true);
	}

	/**
	 * Ends the gesture on release: the cursor returns to an arrow, the indicator hides and capture
	 * is released before deciding anything. Only a left-button release with a current drop target
	 * calls host.dock, and dropTarget is cleared afterwards.
	 */
	final void finishDrag(final Event event) {
		if (dragSource == null) {
			return;
		}
		dragStart = null;
		setCursorState(SWT.CURSOR_ARROW);
		indicator.hide();
		((DockTabFolder)event.widget).setCapture(false);
		if (event.button != 1) {
			dragSource = null;
			return;
		}
		if (dropTarget == null) {
			return;
		}
		host.dock(dragSource, dropTarget.parent, dropTarget.sibling, dropTarget.side);
		dropTarget = null;
	}

	final void updateDrag(final Event event) {
		if (dragSource == null) {
			return;
		}
		// Continues only while the left button alone is held; with another button also down, the
		// masked state differs from BUTTON1.
		if ((event.stateMask & SWT.BUTTON_MASK) != SWT.BUTTON1) {
			return;
		}
		// Moves closer than 9 to the press point, as measured by GuiUtils.distance, are ignored.
		// Once passed, dragStart is nulled, so the threshold is not checked again for this drag.
		if (dragStart != null && GuiUtils.distance(dragStart, new Point(event.x, event.y)) < 9) {
			return;
		}
		dragStart = null;
		dropTarget = findDropTarget(event.x, event.y);
		if (dropTarget != null) {
			setCursorState(SWT.CURSOR_HAND);
			indicator.show();
		} else {
			setCursorState(SWT.CURSOR_NO);
			indicator.hide();
		}
	}

	/**
	 * Returns the drop target at the given location, or null if there is none.
	 */
	private DropTarget2 findDropTarget(final int screenX, final int screenY) {
		if (dragSource == null) {
			return null;
		}
		final DockTabFolder sourceFolder = dragSource.getFolder();
		if (sourceFolder == null || sourceFolder.isDisposed()) {
			return null;
		}
		// Event coordinates are relative to the capturing source folder; they are mapped into the
		// root to find the control under the pointer.
		final Point mappedMousePos = display.map(sourceFolder, host.getRoot(), screenX, screenY);
		final Control control = GuiUtils.findControlAt(host.getRoot(), mappedMousePos.x, mappedMousePos.y);
		final DockTabFolder targetFolder = findDraggable(control);
		if (targetFolder == null) {
			return null;
		}
		final Composite parent = targetFolder.getParent();
		// Only folders placed directly inside a SashComposite can be split around.
		if (!(parent instanceof SashComposite)) {
			return null;
		}
		final SashComposite targetSash = (SashComposite) parent;
		final Point mappedPos = display.map(sourceFolder, targetFolder, screenX, screenY);
		final Point size = targetFolder.getSize();
		// Each axis is cut into thirds: dx and dy are -1, 0 or 1 for the near, middle or far
		// third.
		final int dx = classifyPosition(mappedPos.x, size.x);
		final int dy = classifyPosition(mappedPos.y, size.y);
		if (dx == 0 && dy == 0) {
			// dropping the folder's last item onto its own folder changes nothing
			final DockTabItem lastItem = targetFolder.getItem(targetFolder.getItemCount() - 1);
			if (dragSource == lastItem) {
				return null;
			}
			return new DropTarget2(targetFolder);
		}
		// In a corner cell the nearer edge wins. In a 300x300 folder at (20,50), dx and dy are
		// both -1; midY 50 is not below midX 20, so the left edge is chosen (HORIZONTAL, -1). At
		// (50,20) the top edge wins (VERTICAL, -1).
		final int midX = mappedPos.x, midY = mappedPos.y;
		final int rx = size.x - midX, ry = size.y - midY;
		int ddi;
		int orientation;
		if (dx < 0) {
			ddi = -1;
			orientation = SWT.HORIZONTAL;
			if (dy < 0 && midY < midX) {
				orientation = SWT.VERTICAL;
			} else if (dy > 0 && ry < midX) {
				ddi = 1;
				orientation = SWT.VERTICAL;
			}
		} else if (dx > 0) {
			ddi = 1;
			orientation = SWT.HORIZONTAL;
			if (dy < 0 && midY < rx) {
				ddi = -1;
				orientation = SWT.VERTICAL;
			} else if (dy > 0 && ry < rx) {
				orientation = SWT.VERTICAL;
			}
		} else {
			// Middle column, top or bottom third: the split is vertical, toward that side.
			orientation = SWT.VERTICAL;
			ddi = dy < 0 ? -1 : 1;
		}
		if (!isValidDrop(targetFolder, targetSash, ddi, orientation)) {
			return null;
		}
		// Vertical sides become ±2, so DropTarget2.side tells top/bottom (±2) from left/right
		// (±1).
		if (orientation == SWT.VERTICAL) {
			ddi *= 2;
		}
		return new DropTarget2(targetSash, targetFolder, ddi);
	}

	/**
	 * Returns -1 in the first third, 1 in the last third and 0 otherwise. With width 300 the
	 * margin is 100, so 99 gives -1, 200 gives 0 and 201 gives 1.
	 */
	private int classifyPosition(final int mappedX, final int width) {
		int margin = width / 3;
		if (mappedX < margin) {
			return -1;
		} else if (mappedX > width - margin) {
			return 1;
		}
		return 0;
	}

	/**
	 * Rejects splits that would leave the layout as it is: splitting a folder whose only item is
	 * the dragged one, or docking toward a neighbour in the same sash direction that holds nothing
	 * but the dragged item.
	 */
	private boolean isValidDrop(final DockTabFolder targetFolder,
		final SashComposite targetSash, final int ddi, final int orientation) {

		// Dock to itself
		if (targetFolder.getItemCount() == 1 && targetFolder.getItem(0) == dragSource) {
			return false;
		}

		// Dock into neighbour which contains only itself
		if (targetSash.getOrientation() != orientation) {
			return true;
		}
		List children = targetSash.getChildControls(true);
		final int index = children.indexOf(targetFolder);
		Assertions.check(index >= 0);
		// ddi is still ±1 here, so the neighbour is the adjacent child on the drop side.
		final int neighbour = index + ddi;
		if (neighbour >= 0 && neighbour < children.size()) {
			final Control sibling = (Control) children.get(neighbour);
			if (sibling instanceof DockTabFolder) {
				DockTabFolder otherFolder = (DockTabFolder) sibling;
				if (otherFolder.getItemCount() == 1 && otherFolder.getItem(0) == dragSource) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Walks up from the control under the pointer and keeps the innermost DockTabFolder. That
	 * folder is returned only if the walk reaches container before hitting a Shell or null.
	 */
	private DockTabFolder findDraggable(Control control) {
		DockTabFolder result = null;
		for (; ; control = control.getParent()) {
			if (control == null || control instanceof Shell) {
				return null;
			}
			if (result == null && control instanceof DockTabFolder) {
				result = (DockTabFolder) control;
			}
			if (control == container) {
				break;
			}
		}
		return result;
	}
}
