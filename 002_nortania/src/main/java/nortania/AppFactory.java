package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The release that runs: its version and build (the bootloader's /bootloader/build), its major version
 * (smartboot.majorVersion of /bootloader/properties), which names the settings and updates folders.
 */
public final class AppFactory implements ReleaseInfo, LicenseAudit {
	private static AppFactory instance;

	private final BuildInfo2 build;
	private final String majorVersion;

	@NotNull
	public static synchronized AppFactory getInstance() {
		if (instance == null) {
			instance = new AppFactory( BootloaderSupport.loadBuildResource( "/bootloader/build" ),
			                           BootloaderSupport.loadBootProperties().getProperty( "smartboot.majorVersion", "1" ) );
		}
		return instance;
	}

	@NotNull
	public static AppFactory current() {
		return getInstance();
	}

	@NotNull
	public static AppFactory getInfo() {
		return getInstance();
	}

	@NotNull
	public static ReleaseInfo createReleaseInfo() {
		return getInstance();
	}

	private AppFactory( final BuildInfo2 build, final String majorVersion ) {
		this.build = build;
		this.majorVersion = majorVersion;
	}

	@Override
	public String getVersion() {
		return build.getDisplayVersion();
	}

	/**
	 * The version, as the crash reports name it.
	 */
	public String getProduct() {
		return getVersion();
	}

	@Override
	public Integer getBuildNumber() {
		return build.getBuildNumber();
	}

	/**
	 * The major version, which names the updates folder and is compared with the major version of an update.
	 */
	@Override
	public String getDownloadUrl() {
		return majorVersion;
	}

	@Override
	public String getDownloadUrl2() {
		return getVersion();
	}

	@Override
	public Date getReleaseDate() {
		return build.getBuildDate();
	}

	@Override
	public Date getReleaseDate2() {
		return build.getBuildDate();
	}

	@Override
	public String getVersionName() {
		return AppPaths.getProductName() + " " + getVersion();
	}

	/**
	 * True for a preview build, which checks for updates even when the check is disabled.
	 */
	@Override
	public boolean isAvailable() {
		return isEap();
	}

	public boolean isEap() {
		return false;
	}

	public String getChannel() {
		return isEap() ? "eap" : "release";
	}

	/**
	 * The evaluation is bound to the major version: a new major version starts a new evaluation.
	 */
	@Override
	public String getEvaluationKey() {
		return majorVersion;
	}

	@Override
	public String getSettingsKey() {
		return majorVersion;
	}

	@Override
	public String getProductName() {
		return AppPaths.getProductName();
	}

	@Override
	public String getId() {
		return getVersion();
	}

	@Override
	public String getBuildDirectory() {
		return majorVersion;
	}

	/**
	 * A release build does not expire.
	 */
	@Override
	public Date getExpirationDate() {
		return null;
	}
}
