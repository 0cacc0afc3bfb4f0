/*
 * Reads, verifies and classifies the license file, and keeps the result for callers. checkLicense
 * drives the cycle: refreshLicense caches the raw bytes of the current file or, failing that, of
 * its expired backup. It then either consults the evaluation policy for an empty placeholder file,
 * or parses the file with each key pair from getSources and maps it to a LicenseType through
 * evaluateLicense. An expired file is moved to the backup name. A license past its free-update
 * date is backed up, replaced by an empty file, and starts an evaluation. The resulting license is
 * stored under the object lock for getLicense.
 */
package nortania;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UpdateSchedule extends LicenseFileHolder {
	private final LicenseAudit environment;
	private final Logger2 logger;

	private UpdateState license;
	/**
	 * Raw license bytes paired with their parsed state, or null when neither the file nor its
	 * backup yields an active license.
	 */
	private Pair cachedLicense;

	protected UpdateSchedule(@NotNull File baseDirectory, @NotNull LicenseAudit environment,
			@NotNull Logger2 logger) {
		super(baseDirectory);
		this.environment = environment;
		this.logger = logger;
	}

	protected abstract List getSources();

	@NotNull
	@Override
	public final synchronized UpdateState getLicense() {
		// Holds null until checkLicense has run once.
		return license;
	}

	@Override
	public boolean isLicenseFile(File file) throws IOException, ConfigException2 {
		// An empty file is the placeholder written when an evaluation starts, so it counts as a
		// license file without being parsed.
		if (isEmptyFile(file)) {
			return true;
		} else {
			UpdateState license = (UpdateState) loadLicense(new FileInputSource(file)).getFirst();
			// Parsed files count when their type requires attention (VALID, EXPIRED or
			// TRIAL_START); read and verification errors propagate.
			return evaluateLicense(license).requiresAttention();
		}
	}

	@Override
	protected boolean isUsableLicenseFile(File file) {
		UpdateState license;
		try {
			license = (UpdateState) loadLicense(new FileInputSource(file)).getFirst();
		} catch (ConfigException2 e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		// Usable means allowed, with no demo period, and either enterprise or having an expiry
		// with a license count of at least 10; any read or verification failure means unusable.
		boolean allowed = evaluateLicense(license).isAllowed();
		if (!allowed) {
			return false;
		} else if (license.hasDemoPeriod()) {
			return false;
		} else if (license.isEnterprise()) {
			return true;
		} else {
			return license.hasExpiry() && license.getLicenseCount() >= 10;
		}
	}

	public static void appendEvaluationInfo(UpdateState license,
			LicensePolicy policy, StringBuilder builder) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");
		appendEvaluationInfo(license, policy, builder, dateFormat);
	}

	public static void appendEvaluationInfo(UpdateState license,
			LicensePolicy policy, StringBuilder builder, DateFormat dateFormat) {
		// Licenses that are not unlimited get no suffix; the others get the evaluation end date or
		// a non-commercial note.
		if (!license.isUnlimited()) {
			return;
		}
		boolean evalMode = LicensePolicy.isEvaluationActive(policy, license);
		if (evalMode) {
			Date end = policy.getEvaluationEnd();
			builder.append(" (evaluation until ");
			builder.append(dateFormat.format(end));
			builder.append(")");
		} else {
			String noneLabel = " (for non-commercial use only)";
			builder.append(noneLabel);
		}
	}

	public static boolean isWithinUpdates(UpdateState license, Date reference) {
		Date limit = license.getFreeUpdatesUntil();
		// With no limit, every date is within updates; a reference equal to the limit still counts
		// as within.
		return limit == null || !reference.after(limit);
	}

	public byte[] getLicenseBytes(boolean excludeSubscribed) {
		// Null when nothing is cached, or when excludeSubscribed is set and the cached license is
		// a subscription.
		if (cachedLicense == null) {
			return null;
		} else if (excludeSubscribed && ((UpdateState) cachedLicense.getSecond()).isSubscribed()) {
			return null;
		} else {
			byte[] bytes = (byte[]) cachedLicense.getFirst();
			return bytes;
		}
	}

	@NotNull
	public LicenseType checkLicense(@NotNull LicensePolicy policy, boolean renew) {
		// Reading and classifying run outside the lock; only the swap of the stored license is
		// synchronized, and an empty UpdateState is stored when no license came back.
		Pair result = refreshLicense(policy);
		synchronized (this) {
			UpdateState license = (UpdateState) result.getSecond();
			this.license = license != null ? license : new UpdateState();
			Logging.getLogger("sc.license").info(
					"License type is \'" + (license != null ? license.getLicenseType() : "null") + "\'.");
		}
		LicenseType type = (LicenseType) result.getFirst();
		return type;
	}

	protected boolean isExcludedLicense(@NotNull UpdateState license) {
		return false;
	}

	protected boolean isDemoExempt(@NotNull UpdateState license) {
		return false;
	}

	public Pair readLicenseData(InputStreamSource source) {
		UpdateState license;
		try {
			// The license must verify and be active before the source is opened a second time to
			// capture its bytes; any failure gives null.
			license = (UpdateState) loadLicense(source).getFirst();
			boolean valid = isActiveLicense(license);
			if (!valid) {
				return null;
			}
		} catch (ConfigException2 e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(2000);
			InputStream in = source.open();
			Throwable error = null;
			try {
				// Reading stops at the end of the stream and also at the first zero byte.
				for (int b = in.read(); b > 0; b = in.read()) {
					buffer.write(b);
				}
				return new Pair(buffer.toByteArray(), license);
			} catch (Throwable thrown) {
				error = thrown;
				throw thrown;
			} finally {
				// A close error is attached as suppressed to an earlier error instead of replacing
				// it.
				if (in != null) {
					if (error != null) {
						try {
							in.close();
						} catch (Throwable closeError) {
							error.addSuppressed(closeError);
						}
					} else {
						in.close();
					}
				}

			}
		} catch (IOException e) {
			return null;
		}
	}

	@Nullable
	public String readText(@NotNull byte[] data) {
		try {
			InputStream buffer = new ByteArrayInputStream(data);
			Throwable error = null;

			try {
				BufferedReader reader = SignedPackageReader.openReader(buffer);
				StringBuilder builder = new StringBuilder(1000);
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					if (builder.length() > 0) {
						builder.append('\n');
					}
					builder.append(line);

				}
				return StringUtils.trimToNull(builder.toString());
			} catch (Throwable thrown) {
				error = thrown;
				throw thrown;
			} finally {
				if (buffer != null) {
					if (error != null) {
						try {
							buffer.close();
						} catch (Throwable closeError) {
							error.addSuppressed(closeError);
						}
					} else {
						buffer.close();
					}
				}

			}
		} catch (IOException e) {
			return null;
		}
	}

	public Pair loadLicense(InputStreamSource source)
			throws IOException, ConfigException2 {
		List info = getSources();
		Iterator iterator = info.iterator();

		// try each configured key pair until one can verify the license
		while (iterator.hasNext()) {
			LicenseSource licenseSource = (LicenseSource) iterator.next();
			try {
				Pair result = parseLicense(source,
						licenseSource.primaryKey, licenseSource.secondaryKey,
						licenseSource.compressed);
				return result;
			} catch (ConfigLoadException e) {
				;
			}
		}

		throw new ConfigLoadException();
	}

	@NotNull
	public LicenseType evaluateLicense(UpdateState license) {
		// The order of checks decides the outcome. No expiry is invalid, and being past the
		// valid-until date is expired. A demo license ends or needs evaluation by its demo date. A
		// free-update date before the environment's release date triggers a trial start.
		if (!license.hasExpiry()) {
			return LicenseType.INVALID;
		} else {
			Date now = new Date();
			Date validUntil = license.getValidUntil();
			if (validUntil != null && now.after(validUntil)) {
				return LicenseType.EXPIRED;
			} else if (license.hasDemoPeriod()) {
				if (this.isDemoExempt(license)) {
					return LicenseType.INVALID;
				} else if (now.after(license.getDemoUntil())) {
					return LicenseType.SUBSCRIPTION_ENDED;
				} else {
					return LicenseType.EVALUATION_NEEDED;
				}
			} else if (this.isExcludedLicense(license)) {
				return LicenseType.INVALID;
			} else if (!isWithinUpdates(license, this.environment.getReleaseDate())) {
				return LicenseType.TRIAL_START;
			} else if (this.isDemoExempt(license)) {
				return LicenseType.INVALID;
			} else {
				return LicenseType.VALID;
			}
		}
	}

	/**
	 * Returns the LicenseType paired with the license, and the license is present only when the
	 * type allows use.
	 */
	private Pair refreshLicense(@NotNull LicensePolicy policy) {
		File licenseFile = this.getLicenseFile();
		this.cachedLicense = this.readLicenseData(new FileInputSource(
				licenseFile));
		// fall back to the backup of an expired license
		if (this.cachedLicense == null) {
			this.cachedLicense = this.readLicenseData(new FileInputSource(
					this.getBackupFile()));
		}
		// An empty file with the policy fields set means an evaluation is running: an expired one
		// gives SUBSCRIPTION_ENDED, otherwise EVALUATION_NEEDED.
		if (isEmptyFile(licenseFile) && !policy.isEvaluationUnset()) {
			return policy.checkEvaluation(this.environment) ? new Pair(
					LicenseType.SUBSCRIPTION_ENDED, null) : new Pair(
					LicenseType.EVALUATION_NEEDED, null);
		} else {
			try {
				UpdateState license = (UpdateState) this.loadLicense(
						new FileInputSource(licenseFile)).getFirst();
				LicenseType type = this.evaluateLicense(license);
				if (type == LicenseType.EXPIRED) {
					this.backupLicenseFile();
				} else if (type == LicenseType.TRIAL_START) {
					this.backupLicenseFile();
					this.createLicenseFile();
					policy.startEvaluation(true, this.environment);
				} else if (type == LicenseType.INVALID) {
					// Dropping the cached bytes makes getLicenseBytes return null for an invalid
					// license.
					this.cachedLicense = null;
				} else if (type.isAllowed()) {
					return new Pair(type, license);
				}

				return new Pair(type, null);
			} catch (FileNotFoundException e) {
				return new Pair(LicenseType.MISSING, null);
			} catch (ConfigException2 e) {
				return new Pair(LicenseType.INVALID, null);
			} catch (IOException e) {
				this.logger.error("", e);
				return new Pair(LicenseType.INVALID, null);
			}
		}
	}

	private void backupLicenseFile() {
		File src = this.getLicenseFile();
		if (src.isFile()) {
			File dst = this.getBackupFile();
			// The old backup is deleted first because File.renameTo can fail when the target
			// exists; the results of both calls are ignored.
			dst.delete();
			src.renameTo(dst);
		}
	}

	private void createLicenseFile() {
		try {
			this.getLicenseFile().createNewFile();
		} catch (IOException e) {
			;
		}
	}

	private boolean isActiveLicense(UpdateState license) {
		// Active means having an expiry, no demo period, and not being excluded by the subclass.
		return !license.hasExpiry() ? false
				: (license.hasDemoPeriod() ? false : !this
						.isExcludedLicense(license));
	}

	private static boolean isEmptyFile(File file) {
		// A missing path or a directory is never treated as empty.
		return file.isFile() && file.length() == 0L;
	}
}
