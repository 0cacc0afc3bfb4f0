/*
 * The layout of a LabeledContainerFactory's panel, which must hold exactly two children: the info
 * label, then one control. Its size is the children's widths added together with the taller
 * child's height. When the label is visible it is placed at the right and centered vertically;
 * otherwise the control gets the whole client area.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class LabelledLayout extends Layout {
	final LabeledContainerFactory owner;

	LabelledLayout(LabeledContainerFactory owner) {
		super();
		this.owner = owner;
	}

	protected Point computeSize(Composite composite, int widthHint, int heightHint, boolean flushCache) {
		Assertions.check(composite == owner.container);
		Control[] children = owner.container.getChildren();
		// Any other child count throws BugException, so the panel must hold exactly the label and
		// one control.
		if (children.length != 2) {
			throw new BugException("not more than 2 childs supported");
		}

		Point size = new Point(0, 0);
		Control[] controls = children;
		int count = children.length;

		// Example: a 16x16 label and a 100x20 control give 116x20. The width includes the label
		// even while it is hidden.
		for (int index = 0; index < count; ++index) {
			Control control = controls[index];
			Point preferred = com.miratra.sync.gui.ControlBounds.getPreferredSize(control);
			size.x += preferred.x;
			size.y = Math.max(size.y, preferred.y);
		}

		return size;
	}

	protected void layout(Composite parent, boolean flush) {
		Assertions.check(parent == owner.container);
		Control[] children = owner.container.getChildren();
		if (children.length != 2) {
			throw new BugException("not more than 2 childs supported");
		}

		// The label has to be the first child, which holds because wrapComposite creates it before
		// the caller adds its control.
		Assertions.check(children[0] == owner.label);
		Control control = children[1];
		Rectangle clientArea = parent.getClientArea();
		if (owner.label.getVisible()) {
			Point labelSize = com.miratra.sync.gui.ControlBounds.getPreferredSize(owner.label);
			int labelWidth = labelSize.x;
			int labelHeight = labelSize.y;
			// For a client area at 0,0 of size 200x30 with a 16x16 label, the label goes to x 184
			// and y (30-16)/2 = 7.
			int labelX = clientArea.x + clientArea.width - labelWidth;
			int labelY = clientArea.y + (clientArea.height - labelHeight) / 2;
			owner.label.setBounds(labelX, labelY, labelWidth, labelHeight);
			// The third and fourth arguments are width and height, so here the control gets width
			// labelX and height clientArea.y + clientArea.height. With a client area at 0,0 of
			// size 200x30 and a 16x16 label, that is 184x30.
			control.setBounds(clientArea.x, clientArea.y, labelX, clientArea.y + clientArea.height);
		} else
			control.setBounds(clientArea.x, clientArea.y, clientArea.x + clientArea.width,
					clientArea.y + clientArea.height);
	}
}
