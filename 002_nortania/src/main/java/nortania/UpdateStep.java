package nortania;

import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * One step row of the updater's window (UpdateWindow): its state icon, its name and its progress control.
 */
final class UpdateStep {
	private final Label icon;
	private final Label label;
	private final ProgressStepControl control;

	UpdateStep(@NotNull Label icon, @NotNull Label label, @NotNull ProgressStepControl control) {
		this.icon = icon;
		this.label = label;
		this.control = control;
	}

	@NotNull
	Label getIcon() {
		return icon;
	}

	@NotNull
	Label getLabel() {
		return label;
	}

	@NotNull
	ProgressStepControl getControl() {
		return control;
	}
}
