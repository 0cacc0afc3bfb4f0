/*
 * The notifier each EditorBase owns. When run, it calls onEditorChanged on each of the owner's
 * listeners in the order they were added, passing the owner.
 */
package nortania;

import java.util.Iterator;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class EditorChangeNotifier extends NotifyingLock {
	final EditorBase owner;

	EditorChangeNotifier(EditorBase owner) {
		this.owner = owner;
	}

	@Override
	protected void doRun() {
		// With no listener added yet the list is still null, so there is nothing to notify.
		if (owner.listeners == null) {
			return;
		}
		Iterator iterator = owner.listeners.iterator();

		while (iterator.hasNext()) {
			EditorListener listener = (EditorListener) iterator.next();
			listener.onEditorChanged(owner);
		}

	}
}
