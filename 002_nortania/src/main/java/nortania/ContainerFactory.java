/*
 * Lets a caller wrap a composite or a control in an extra container before it is used.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public interface ContainerFactory {
	Composite wrapComposite(Composite composite);

	Control wrapControl(Control control);
}
