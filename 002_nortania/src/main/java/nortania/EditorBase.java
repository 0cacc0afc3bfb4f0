/*
 * Base class for a labeled input editor. It holds an enabled flag, a lazily created listener list
 * and a change notifier built over this editor. Subclasses supply the label and input controls and
 * a refresh that applies state changes. fireChanged hands off to the notifier, an
 * EditorChangeNotifier that walks the listener list.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.widgets.Control;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public abstract class EditorBase {
	/**
	 * Built with this editor as owner, so firing it reaches this editor's own listeners.
	 */
	private final NotifyingLock notifier = new EditorChangeNotifier(this);
	private boolean enabled = true;
	/**
	 * Stays null until the first listener is added; EditorChangeNotifier checks for null before
	 * iterating.
	 */
	Collection listeners;

	public abstract Control getLabelControl();

	public abstract Control getInputControl();

	public abstract void accept(MnemonicAssigner assigner);

	protected abstract void refresh();

	/**
	 * Stores the editor on the control under a fixed data key so code holding only the control can
	 * find its editor.
	 */
	public static void bindEditor(EditorBase editor, Control control) {
		if (editor == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (control == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		control.setData("miratra.editor", editor);
	}

	protected EditorBase() {
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public NotifyingLock getNotifier() {
		return this.notifier;
	}

	/**
	 * The default never skips focus; subclasses override it to stop focus() from moving focus.
	 */
	protected boolean shouldSkipFocus() {
		this.getInputControl();
		return false;
	}

	/**
	 * A null listener is ignored. Adding a listener that is already present fails the assertion,
	 * so each listener is notified at most once per change.
	 */
	public final void addListener(EditorListener listener) {
		if (listener == null)
			return;

		if (this.listeners == null)
			this.listeners = new ArrayList();
		else
			Assertions.check(!this.listeners.contains(listener));

		this.listeners.add(listener);
	}

	public boolean isReadOnly() {
		return false;
	}

	/**
	 * The label is optional and skipped when null; the input control must exist.
	 */
	public void setVisible2(boolean visible) {
		Control label = this.getLabelControl();
		if (label != null)
			label.setVisible(visible);
		this.getInputControl().setVisible(visible);
	}

	/**
	 * Returns early when the flag is unchanged, so refresh runs only on a real change.
	 */
	public void setEnabled2(boolean enabled) {
		if (this.enabled == enabled)
			return;

		this.enabled = enabled;
		this.refresh();
	}

	/**
	 * Focus goes to the first focusable control inside the input control, unless a subclass opts
	 * out.
	 */
	public void focus() {
		if (this.shouldSkipFocus())
			return;
		com.miratra.sync.gui.GuiUtils.focusFirst(this.getInputControl());
	}

	protected void fireChanged() {
		notifier.tryRunNow();
	}
}
