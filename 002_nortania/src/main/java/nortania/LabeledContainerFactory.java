/*
 * Wraps a control in a panel that reserves space at its right for an initially hidden info icon.
 * wrapComposite must be called first: it makes the panel, sets LabelledLayout on it and adds the
 * icon label as the first child. The caller then creates its one control inside that panel and
 * passes it to wrapControl, which returns the panel. LabelledLayout reads the container and label
 * fields and requires exactly two children, the label first.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public final class LabeledContainerFactory implements ContainerFactory {
	/**
	 * The no-op choice, which returns composites and controls unchanged.
	 */
	public static final ContainerFactory DEFAULT = new IdentityContainerFactory();
	Composite container;
	Label label;

	public static Label createLabel(Composite parent) {
		// The label shows the small info icon.
		return com.miratra.sync.gui.WidgetFactory.createImageLabel(Icons.getInfoSmallIcon(), parent);
	}

	public Composite wrapComposite(Composite parent) {
		if (parent == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		container = com.miratra.sync.gui.WidgetFactory.createPanel(parent);
		container.setLayout(new LabelledLayout(this));
		label = createLabel(container);
		// Starts hidden, so the layout gives the control the whole client area until something
		// shows the label.
		label.setVisible(false);
		Composite result = container;
		if (result == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}

	/**
	 * Ignores the control it is given and returns the panel. Called before wrapComposite, it finds
	 * the panel null and throws IllegalStateException.
	 */
	public Control wrapControl(Control control) {
		if (control == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		Composite result = container;
		if (result == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}
}
