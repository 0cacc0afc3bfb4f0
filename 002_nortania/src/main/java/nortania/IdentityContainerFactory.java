/*
 * A ContainerFactory that adds no container: both methods return their non-null argument
 * unchanged.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
final class IdentityContainerFactory implements ContainerFactory {
	/**
	 * A null argument throws IllegalArgumentException; the result is the same composite.
	 */
	public Composite wrapComposite(Composite composite) {
		if (composite == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		Composite result = composite;
		if (result == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}

	/**
	 * A null argument throws IllegalArgumentException; the result is the same control.
	 */
	public Control wrapControl(Control control) {
		if (control == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		Control result = control;
		if (result == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return result;
	}
}
