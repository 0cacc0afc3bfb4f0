package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The product's names, contacts and folders, set once at start by {@link #setInfo}.
 */
public final class AppPaths {
	private static String productId;
	private static String productName;
	private static String contact;
	private static String supportContact;
	private static String vendorName;
	private static String edition;

	private AppPaths() {
	}

	public static void setInfo( @NotNull final String productId, @NotNull final String productName, @NotNull final String contact,
	                            @NotNull final String supportContact, @NotNull final String vendorName, @NotNull final String edition ) {
		AppPaths.productId = productId;
		AppPaths.productName = productName;
		AppPaths.contact = contact;
		AppPaths.supportContact = supportContact;
		AppPaths.vendorName = vendorName;
		AppPaths.edition = edition;
	}

	public static String getProductId() {
		return productId;
	}

	public static String getProductName() {
		return productName;
	}

	public static String getAppName() {
		return productName;
	}

	public static String getName() {
		return productName;
	}

	public static String getVendorName() {
		return vendorName;
	}

	public static String getEdition() {
		return edition;
	}

	/**
	 * The application part of the per-user data folder (see {@link BootloaderSupport#getDataDirectory}).
	 */
	public static String getProductDirectory() {
		return productId;
	}

	/**
	 * The company part of the per-user data folder (see {@link BootloaderSupport#getDataDirectory}).
	 */
	public static String getDataFolderName() {
		return vendorName;
	}

	public static String getContact() {
		return contact;
	}

	public static String getSupportContact() {
		return supportContact;
	}

	public static String getUserAgent() {
		return productName + "/" + AppFactory.getInstance().getVersion();
	}

	public static String getBundleId() {
		return "com." + vendorName.toLowerCase() + "." + productId.toLowerCase();
	}

	/**
	 * The e-mail address the bug report dialog offers before the user has entered one.
	 */
	public static String defaultCommentsText() {
		return "";
	}

	@NotNull
	public static File getInstallRoot() {
		return BootloaderSupport.getInstallRoot();
	}

	/**
	 * The per-user data folder that holds the settings directories.
	 */
	@NotNull
	public static File getSettingsRoot() {
		return BootloaderSupport.getDataDirectory( productId, vendorName );
	}

	public static String getDefaultSettingsName() {
		return AppFactory.getInstance().getSettingsKey();
	}
}
