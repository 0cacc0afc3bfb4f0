/*
 * Adapts ProportionalLayout to SWT controls along one axis. An item's size is the control's
 * preferred size measured on that axis, and its weight comes from the control's Integer layout
 * data. Sizes the layout assigns are stored back into that same layout data.
 */
package com.miratra.sync.gui;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;
import nortania.PointMeasure;

@SuppressWarnings("Duplicates")
class SashLayoutAxis extends ProportionalLayout {

    final List items;
    final PointMeasure axis;
    final SashLayout owner;

    SashLayoutAxis(
            SashLayout owner,
            int spacing,
            List items,
            PointMeasure axis) {
        super(spacing);
        this.owner = owner;
        this.items = items;
        this.axis = axis;
    }

    @NotNull
    @Override
    protected List getItems() {
        final List list = items;
        return list;
    }

    protected int measureSize(final @NotNull Control control) {
        // Uses cached preferred sizes and never asks for a flush.
        final Point size = ControlBounds.getPreferredSize(control, false);
        return axis.measure(size);
    }

    protected int readWeight(final @NotNull Control control) {
        return SashLayout.getLayoutWeight(control);
    }

    protected void setControlSize(final @NotNull Control control, final int size) {
        Assertions.check(size >= 0);
        // A later getWeight on this control returns the size stored here, since both use the
        // layout data slot.
        control.setLayoutData(new Integer(size));
    }

    @Override
    protected void setSize(Object item, int size) {
        setControlSize((Control) item, size);
    }

    @Override
    protected int getWeight(Object item) {
        return readWeight((Control) item);
    }

    @Override
    protected int getSize(Object item) {
        return measureSize((Control) item);
    }
}
