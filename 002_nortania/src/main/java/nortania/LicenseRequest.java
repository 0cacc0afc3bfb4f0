package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens a page of the vendor's web site (purchase, registration, renewal) in the browser; the button behind
 * "Purchase", "Purchase Update" and the like in the licence dialogs.
 */
public final class LicenseRequest extends ActionBase {
	@Nullable
	private final String url;
	@NotNull
	private final ShellProvider context;

	public LicenseRequest(@NotNull String name, @Nullable String url, @Nullable String toolTip, @NotNull ShellProvider context) {
		super(name);
		this.url = url;
		this.context = context;
		setToolTip(toolTip);
		setEnabledFlag(url != null);
	}

	@Override
	protected void run() {
		if (url == null) {
			return;
		}
		if (!BrowserLauncher.browse(url)) {
			BugDialogs.showError(getName2(), "Could not open the web browser.", "Please open " + url + " manually.", true, context);
		}
	}
}
