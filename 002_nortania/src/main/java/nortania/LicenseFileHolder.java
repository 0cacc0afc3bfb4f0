/*
 * Locates, imports and parses a signed license file kept under a license directory. Subclasses
 * decide what counts as a license file. This class builds the paths: the current file and its
 * expired backup sit in the directory given to setLicenseDirectory, which must be called before
 * any of these paths is requested. findLicenseFile instead looks in the base directory passed at
 * construction. parseLicense verifies a source against one key pair and wraps the settings it
 * reads as a license state, paired with the second part of the reader's result.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicenseFileHolder {
	/**
	 * Date format in US English; the argument 2 is DateFormat.MEDIUM.
	 */
	public static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(2, Locale.US);
	private final File baseDirectory;
	private File licenseDirectory;

	protected LicenseFileHolder(@NotNull File baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public abstract UpdateState getLicense();

	public abstract boolean isLicenseFile(File file) throws IOException, ConfigException2;

	protected abstract boolean isUsableLicenseFile(File file);

	/**
	 * Refuses to copy the license file onto itself, then delegates to FileUtils.copyFile; a
	 * license directory must already be set.
	 */
	public final void importLicenseFile(@NotNull File source) throws IOException {
		File target = getLicenseFile();
		if (source.equals(target)) {
			throw new IOException("Can\'t copy a file to itself.");
		} else {
			FileUtils.copyFile(source, target);
		}
	}

	public final void setLicenseDirectory(File directory) {
		licenseDirectory = directory;
	}

	public final File getLicenseFile() {
		Assertions.checkNotNull(licenseDirectory);
		return new File(licenseDirectory, LicenseStrings.getLicenseFileName());
	}

	protected final File getBackupFile() {
		Assertions.checkNotNull(licenseDirectory);
		return new File(licenseDirectory, LicenseStrings.appendExpiredSuffix(LicenseStrings.getLicenseFileName()));
	}

	@Nullable
	public final File findLicenseFile() {
		File file = new File(baseDirectory, LicenseStrings.getLicenseFileName());
		// Only a file the subclass accepts as usable is returned, so a present but unusable file
		// gives null.
		return isUsableLicenseFile(file) ? file : null;
	}

	/**
	 * Both key strings go through CompactNumber.parse; the first element of the reader's pair must
	 * be a Settings2, or the cast throws ClassCastException.
	 */
	@NotNull
	protected final Pair parseLicense(InputStreamSource source,
			String primary, String secondary, boolean compressed)
			throws IOException, ConfigException2 {
		SignedPackageReader reader = new SignedPackageReader(
				CompactNumber.parse(primary), CompactNumber.parse(secondary), compressed);
		Pair result = reader.readContent(source);
		Pair configResult = new Pair(new UpdateState((Settings2) result.getFirst()),
				result.getSecond());
		return configResult;
	}
}
