package nortania;

import org.eclipse.swt.widgets.Control;

/**
 * An editor made of several controls: the control to focus, e.g. to point at an invalid input, is not always its
 * input control.
 */
public abstract class CompositeEditor extends EditorBase {

	protected CompositeEditor() {
	}

	public abstract Control getFocusControl();
}
