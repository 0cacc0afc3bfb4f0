package nortania;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the outcome of an update check (CheckTask), on the SWT thread: a newer build of this version, a
 * note about the licence or a build, a new major version, a survey, nothing newer, or a failure.
 * Each outcome is ignored unless overridden.
 */
abstract class AbstractCheckListener {
	public void onUpdateInfo(@NotNull FileDescriptor info) {
	}

	public void onLicenseInfo(@NotNull BuildDescriptor buildDescriptor) {
	}

	public void onMajorUpdate(@NotNull UpdateEntry upgradableRelease) {
	}

	public void onResult(@NotNull SyncSpec survey) {
	}

	public void onNoNewer() {
	}

	public void onFailure(@NotNull String detail, @NotNull IOException e) {
	}
}
