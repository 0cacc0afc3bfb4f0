/*
 * Page-tree dialog base whose subclass edits a copy of a settings record made by ObjectCloner with
 * the configured FileNameMapper. start builds the copy and hands it to prepare; onAction hands it
 * to execute. A ReportableException is reported and stops the action, so writeBack and the default
 * action run only on success.
 */
package nortania;

public abstract class SettingsOperationTask extends PageTreeDialog {
	private final FileNameMapper settings;
	private ObjectCloner operation;

	protected abstract void prepare(Storable config);

	protected abstract void execute(Storable result) throws ReportableException;

	protected SettingsOperationTask(int flags, String title, String[] paths,
			FileNameMapper configFolder, ShellProvider options) {
		// Arguments reach the superclass before the null checks below run.
		super(flags, paths, options);
		if (title == null) {
			throw new IllegalArgumentException("Argument " + "1" + " for @NotNull parameter must not be null");
		}
		if (paths == null) {
			throw new IllegalArgumentException("Argument " + "2" + " for @NotNull parameter must not be null");
		}
		if (configFolder == null) {
			throw new IllegalArgumentException("Argument " + "3" + " for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument " + "4" + " for @NotNull parameter must not be null");
		}
		setTitle(title);
		this.settings = configFolder;
	}

	@Override
	protected void onAction() {
		try {
			execute(operation.getResult());
		} catch (ReportableException ex) {
			ErrorReporter.reportError(ex, getContext());
			return;
		}
		operation.writeBack();
		super.onAction();
	}

	/**
	 * Must run before onAction, which reads the cloner created here.
	 */
	public final void start(Storable input) {
		if (input == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		operation = new ObjectCloner(input, settings);
		prepare(operation.getResult());
	}
}
