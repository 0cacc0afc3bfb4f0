package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The automatic update check: every delay it lets the application check for a new version and resume a
 * pending download ({@link AppContainer#refreshLayout}). Unless told to wait (initialDelay TRUE), it checks
 * once at once as well.
 */
final class UpgradeFailureReporter extends ScheduledTask {
	private final AppContainer app;

	UpgradeFailureReporter(@NotNull AppContainer app, boolean reschedule, @Nullable Boolean initialDelay) {
		super(reschedule);
		this.app = app;
		if (!Boolean.TRUE.equals(initialDelay)) {
			app.refreshLayout();
		}
	}

	@Override
	protected void execute() {
		app.refreshLayout();
	}
}
