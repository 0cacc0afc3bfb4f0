package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A downloaded build that waits to be installed by the updater (the "upgrade" file of UpgradeManager): its major
 * version, its build and whether it was fetched to update the installation.
 */
final class PendingUpgrade {
	private final String majorName;
	private final int build;
	private final boolean installRequired;

	PendingUpgrade(@NotNull String majorName, int build, boolean installRequired) {
		this.majorName = majorName;
		this.build = build;
		this.installRequired = installRequired;
	}

	@NotNull
	String getMajorName() {
		return majorName;
	}

	int getBuild() {
		return build;
	}

	boolean isInstallRequired() {
		return installRequired;
	}
}
