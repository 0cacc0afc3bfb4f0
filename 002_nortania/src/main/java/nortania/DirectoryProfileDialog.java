/*
 * Dialog for editing the left and right directories of a Project. createContent builds two file
 * drop fields seeded from the profile, registers this dialog as their validation action and lays
 * them out. run checks whichever field's editor it is given, and afterInit rejects two paths that
 * FileUtils treats as the same file. onAction writes both files back to the profile before the
 * base class completes the action, and initial focus goes to the first field that fails
 * validation.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WidgetFactory;

final class DirectoryProfileDialog extends BaseDialog implements EditorAction {

	/**
	 * Log passed to FileUtils.isSameFile during the same-directory check in afterInit.
	 */
	private static final LeveledLog directoryKey = Logging.getLogger("nortania.directory");

	private final Project profile;

	private FileDropField leftField;
	private FileDropField rightField;

	public DirectoryProfileDialog(@NotNull final Project profile,
						 @NotNull final ShellProvider shellProvider) {
		super(268437616, "Edit Directory Compare Profile", "Enter the paths for the left and right directory structures.", shellProvider);
		this.profile = profile;
		setTitle(UiStrings.getEditDirectoriesName());
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull final Composite parent) {
		final Composite panel = WidgetFactory.createPanel(parent);

		leftField = createDirectoryField(ProfileStrings.leftLabel(), profile.getLeft(), panel);
		rightField = createDirectoryField(ProfileStrings.rightLabel(), profile.getRight(), panel);

		// Registers run as the validation action for both path editors, so both fields must
		// already be created at this point.
		addFieldListeners(hasChildShells());

		final MnemonicAssigner mnemonicAssigner;
		mnemonicAssigner = MnemonicAssigner.createAutoRoot();
		leftField.accept(mnemonicAssigner);
		rightField.accept(mnemonicAssigner);

		// Five columns and three rows: the path editors sit at column 0 of rows 0 and 2, and the
		// browse buttons at column 4. The middle row, sized by character width, separates the two
		// sides.
		final TableGridLayout layout = TableGridLayout.create(panel);
		layout.addFixedColumn();
		layout.addFixedColumnSized2();
		layout.addFillColumn();
		layout.addFixedColumnSized2();
		layout.addFixedColumn();
		layout.addFixedRow();
		layout.addRowSizedByCharWidth();
		layout.addFixedRow();

		layout.placePanel(leftField.getPathEditor(), 0, 0);
		layout.placeControl(leftField.getBrowseButton(), 0, 4);
		layout.placePanel(rightField.getPathEditor(), 2, 0);
		layout.placeControl(rightField.getBrowseButton(), 2, 4);

		return panel;
	}

	@Override
	public void run(@NotNull final EditorBase editor) throws AbortException {
		// Editors are matched by identity; an editor belonging to neither field passes without any
		// check.
		if (editor == leftField.getPathEditor()) {
			validateDirectory(leftField, "left");
		} else if (editor == rightField.getPathEditor()) {
			validateDirectory(rightField, "right");
		}
	}

	@Override
	protected void afterInit() throws AbortException {
		super.afterInit();

		if (FileUtils.isSameFile(leftField.getFile(), rightField.getFile(), directoryKey)) {
			throw new AbortException("Please provide different left and right directories.");
		}
	}

	@Override
	protected void onAction() {
		// Both files are expected to be non-null here, and checkNotNull enforces that before the
		// profile is changed.
		profile.setLeft(Assertions.checkNotNull(leftField.getFile()));
		profile.setRight(Assertions.checkNotNull(rightField.getFile()));

		super.onAction();
	}

	@Override
	protected void focusFirstControl() {
		firstInvalidField().focus();
	}

	/**
	 * Runs the same checks as run on the left editor, then the right, and returns the first one
	 * that fails. If both pass, the left editor is returned, so focus still lands on a field.
	 */
	private LabeledControl firstInvalidField() {
		try {
			run(leftField.getPathEditor());
		} catch (AbortException e) {
			return leftField.getPathEditor();
		}

		try {
			run(rightField.getPathEditor());
		} catch (AbortException e) {
			return rightField.getPathEditor();
		}

		return leftField.getPathEditor();
	}

	private void addFieldListeners(final EditorActionRunner validationManager) {
		validationManager.runAction(leftField.getPathEditor(), this);
		validationManager.runAction(rightField.getPathEditor(), this);
	}

	private FileDropField createDirectoryField(final String label,
											   final File directory,
											   final Composite parent) {
		final FileDropField field = FileDropField.create(
				label, true, "Select the new directory.", getContext(), parent);

		field.setFile(directory);
		field.getPathEditor().finish();

		return field;
	}

	private void validateDirectory(final FileDropField field,
								   final String dirName) throws AbortException {
		final File directory = field.getFile();
		if (directory == null) {
			throw new AbortException("Please provide the " + dirName + " directory.");
		}

		// A path that does not exist, or that names a regular file, fails here with a message
		// naming the side.
		if (!directory.isDirectory()) {
			throw new AbortException("Please provide an existing " + dirName + " directory.");
		}
	}
}
