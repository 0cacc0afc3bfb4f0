/*
 * Base class for a dockable panel with a fixed key, a title and an active flag; subclasses create
 * its control. Title and active changes notify a single ChangeListener, and only when the value
 * actually changes. The host and the listener are each attached once by package code: a second
 * attach, or removing a listener other than the installed one, fails an assertion.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.Assertions;
import nortania.Comparisons;

/**
 * A dockable panel identified by a key, with a changeable title
 * and an active state.
 */
public abstract class NamedPanel {
	private final String key;
	private boolean active;
	private String title;
	private DockManager host;
	private ChangeListener listener;

	protected NamedPanel(@NotNull final String key, @NotNull final String title) {
		this.key = key;
		this.title = title;
	}

	@NotNull
	public final String getKey() {
		return key;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(@NotNull String s) {
		// Setting an equal title, as judged by Comparisons.equal, fires no onTextChanged.
		if (Comparisons.equal((Object) title, (Object) s)) {
			return;
		}
		title = s;
		if (listener != null) {
			listener.onTextChanged();
		}
	}

	public final boolean isActive() {
		return active;
	}

	protected final void setActive(boolean state) {
		if (active == state) {
			return;
		}
		active = state;
		if (listener != null) {
			listener.onStateChanged();
		}
	}

	public boolean isEnabled() {
		return true;
	}

	protected abstract Control createControl(@NotNull final Composite parent);

	protected Control createOptionalControl(@NotNull final Composite parent) {
		return null;
	}

	final void attachHost(@NotNull final DockManager host) {
		Assertions.check(this.host == null);
		this.host = host;
	}

	final void addListener(@NotNull final ChangeListener listener) {
		Assertions.check(this.listener == null);
		this.listener = listener;
	}

	final void removeListener(@NotNull final ChangeListener listener) {
		Assertions.check(this.listener == listener);
		this.listener = null;
	}

	protected void onDetach() {
		/* for overriding */
	}

	/**
	 * Needs attachHost to have run first; with no host, the call throws NullPointerException.
	 */
	public boolean isRegistered() {
		return host.toggleMaximized(key);
	}

	protected void disposeControl(final Control control) {
		GuiUtils.focusFirst(control);
	}
}
