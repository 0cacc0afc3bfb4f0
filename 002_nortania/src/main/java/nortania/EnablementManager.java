/*
 * Changes a control's enabled state and, on a real change, tells every registered listener.
 * Listeners receive no details, so they must read the state back themselves.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Control;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
final class EnablementManager {
	/**
	 * Listeners are kept in adding order and duplicates are allowed, so a listener added twice is
	 * notified twice.
	 */
	private final List listeners;

	public EnablementManager() {
		this.listeners = new ArrayList();
	}

	public void addListener(EnablementListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.listeners.add(listener);
	}

	public void setControlEnabled(Control control, boolean enabled) {
		if (control == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// Returns early when the state already matches, so no listener fires without a change.
		if (enabled == control.getEnabled()) {
			return;
		}

		control.setEnabled(enabled);
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			EnablementListener listener = (EnablementListener) iterator.next();
			listener.onChanged();
		}

	}
}
