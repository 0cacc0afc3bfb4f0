/*
 * Dialog that asks for a profile name, in rename mode or save mode. run always rejects an empty
 * name, and in rename mode it also rejects the original name. onAction keeps the field's text for
 * getEnteredName, which returns null until that action has run.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WidgetFactory;

final class RenameProfileDialog extends BaseDialog implements EditorAction {

	private final String excludedName;
	private final String originalName;

	private EmailField nameField;
	private String enteredName;

	public RenameProfileDialog(final String title,
							   final String description,
							   final String originalName,
							   final boolean rename,
							   final ShellProvider shellProvider) {
		super(268437616, title, description, shellProvider);

		this.originalName = originalName;
		// A null excludedName turns off the same-name check. Example: renaming "Work" rejects
		// "Work", but saving with the suggested name "Work" accepts it.
		this.excludedName = rename ? originalName : null;

		setTitle(title);
		// The ActionBase returned by getLogger is relabelled "Rename" or "Save" according to the
		// mode.
		final ActionBase okButton = getLogger();
		okButton.setName(rename ? "Rename" : "Save");
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull final Composite parent) {
		final Composite panel = WidgetFactory.createPanel(parent);

		nameField = EmailField.create("Name", panel);
		nameField.setColumns(25);
		nameField.setText(originalName);
		nameField.selectAll();

		final EditorActionRunner vm = hasChildShells();
		vm.runAction(nameField, this);

		final TableGridLayout layout = TableGridLayout.create(panel);
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedRow();

		layout.placePanel(nameField, 0, 0);

		return panel;
	}

	@Override
	public void run(@NotNull final EditorBase editor) throws AbortException {
		final String name = nameField.getNonEmptyText();
		if (name == null) {
			throw new AbortException();
		}

		if (excludedName != null && Comparisons.equal((Object) name, (Object) excludedName)) {
			throw new AbortException("Enter a different name.");
		}
	}

	@Override
	protected void onAction() {
		enteredName = nameField.getText();

		super.onAction();
	}

	public String getEnteredName() {
		return enteredName;
	}
}
