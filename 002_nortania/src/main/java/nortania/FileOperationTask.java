/*
 * Dialog base that works on a copy made by ObjectCloner from a source record and a name mapper.
 * start builds that copy and passes it to execute; onAction later passes it to prepare, and only
 * when prepare throws no ReportableException is the copy written back and the default action run.
 * start must therefore come before onAction.
 */
package nortania;

public abstract class FileOperationTask extends ButtonDialog {
	private ObjectCloner operation;

	protected abstract void prepare(Storable record) throws ReportableException;

	protected abstract void execute(Storable record);

	protected FileOperationTask(int style, ShellProvider options) {
		super(style, options);
		if (options == null) {
			throw new IllegalArgumentException("Argument " + "1" + " for @NotNull parameter must not be null");
		}
	}

	@Override
	protected void onAction() {
		try {
			prepare(operation.getResult());
		} catch (ReportableException ex) {
			ErrorReporter.reportError(ex, getContext());
			return;
		}
		operation.writeBack();
		super.onAction();
	}

	public final void start(Storable source, FileNameMapper target) {
		if (source == null) {
			throw new IllegalArgumentException("Argument " + "0" + " for @NotNull parameter must not be null");
		}
		if (target == null) {
			throw new IllegalArgumentException("Argument " + "1" + " for @NotNull parameter must not be null");
		}
		operation = new ObjectCloner(source, target);
		execute(operation.getResult());
	}

	protected final Storable transform(Storable source) {
		// Returns null until start has created the cloner.
		if (operation == null) {
			return null;
		}
		return operation.mapObject(source);
	}
}
