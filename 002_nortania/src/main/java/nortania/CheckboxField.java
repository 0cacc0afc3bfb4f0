/*
 * Wraps an SWT checkbox as an editor whose label text sits on the box itself, so there is no
 * separate label control. A container factory supplies both the parent the box is created in and
 * the control handed out as the input control. Selection changes reach fireChanged from two sides:
 * user clicks through CheckboxListener, and setSelected when the value actually changes.
 * Enablement goes through one EnablementManager, which refresh drives and setPresenter subscribes
 * to.
 */
package nortania;

import com.miratra.sync.gui.MnemonicLabel;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CheckboxField extends EditorBase {
	/**
	 * Shared by refresh, which sets the box's enabled state through it, and setPresenter, which
	 * adds listeners to it.
	 */
	private final EnablementManager helper = new EnablementManager();
	private final Button checkBox;
	private final Control control;
	private final String label;

	public CheckboxField(String label, Composite parent) {
		this(label, LabeledContainerFactory.DEFAULT, parent);
	}

	public CheckboxField(final String label,
			ContainerFactory containerFactory, Composite parent) {
		if (label == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		if (containerFactory == null) {
			throw new IllegalArgumentException("Argument " + "1" + " for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument " + "2" + " for @NotNull parameter must not be null");
		}
		this.label = label;
		this.checkBox = WidgetFactory.createCheckBox(MnemonicLabel.escapeAmpersands(label),
				containerFactory.wrapComposite(parent));
		bindEditor(this, checkBox);
		// Wrapped after the checkbox exists, so getInputControl returns the factory's wrapper
		// rather than the bare button.
		this.control = containerFactory.wrapControl(checkBox);
		this.checkBox.addSelectionListener(new CheckboxListener(this));
	}

	@Override
	public Control getLabelControl() {
		return null;
	}

	@Override
	public Control getInputControl() {
		Control $result = control;
		if ($result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return $result;
	}

	@Override
	protected void refresh() {
		helper.setControlEnabled(checkBox, isEnabled());
	}

	@Override
	public void accept(MnemonicAssigner assigner) {
		if (assigner == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		assigner.addButton(checkBox);
	}

	void setPresenter(EnablementListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		helper.addListener(listener);
	}

	public boolean isSelected() {
		return checkBox.getSelection();
	}

	public void setSelected(boolean selected) {
		if (checkBox.getSelection() == selected) {
			return;
		}
		checkBox.setSelection(selected);
		// Programmatic changes fire here; a repeated value returns early above, so listeners get
		// one event per real change.
		fireChanged();
	}
}
