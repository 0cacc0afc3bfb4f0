package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Where and how {@link BugFile} sends crash footprints: the server address, the build that is running, the executor
 * that sends in the background, and whether stack frames of foreign class loaders are hidden.
 */
public final class ReportContext {
	private final String url;
	private final ReleaseInfo buildInfo;
	private final ReportSource taskExecutor;
	private final boolean filterEnabled;

	public ReportContext(@NotNull String url, @NotNull ReleaseInfo buildInfo, @NotNull ReportSource taskExecutor, boolean filterEnabled) {
		if (url == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (buildInfo == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (taskExecutor == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		this.url = url;
		this.buildInfo = buildInfo;
		this.taskExecutor = taskExecutor;
		this.filterEnabled = filterEnabled;
	}

	@NotNull
	public String getUrl() {
		return url;
	}

	@NotNull
	public ReleaseInfo getBuildInfo() {
		return buildInfo;
	}

	@NotNull
	public ReportSource getTaskExecutor() {
		return taskExecutor;
	}

	public boolean isFilterEnabled() {
		return filterEnabled;
	}
}
