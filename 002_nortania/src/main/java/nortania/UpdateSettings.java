package nortania;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings of the update check (Preferences "updateCheck"): the mode of the automatic check, whether
 * builds that need an installation update are fetched, when and for which build the last check ran, and the
 * version notes and surveys the user has already seen.
 */
public final class UpdateSettings implements Storable {
	private static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

	private UpdateMode mode = UpdateMode.NOTIFY;
	private boolean installUpdates = true;
	private long lastCheckTime;
	private Integer lastCheckBuild;
	private String lastSeenVersion;
	private final Set acceptedMessages = new LinkedHashSet();
	private final Set skippedSurveys = new LinkedHashSet();

	public static Registry createDescriptor() {
		final ObjectRegistry registry = new ObjectRegistry();
		registry.registerWithClass("UpdateCheckSettings", UpdateSettings.class, UpdateSettings::new);
		return registry;
	}

	@NotNull
	public synchronized UpdateMode getMode() {
		return mode;
	}

	public synchronized void setMode(@NotNull UpdateMode mode) {
		this.mode = mode;
	}

	/**
	 * Whether a new build is installed into the installation (by the updater) when it is newer, not only when
	 * the installation is older than the build requires.
	 */
	public synchronized boolean getInstallOptions() {
		return installUpdates;
	}

	/**
	 * The automatic check runs once a day, and at once when another build runs than at the last check.
	 */
	public synchronized boolean isCheckTooEarly(@NotNull ReleaseInfo2 release) {
		if (lastCheckBuild == null || !lastCheckBuild.equals(release.getBuildNumber())) {
			return false;
		}
		long now = System.currentTimeMillis();
		return now >= lastCheckTime && now < lastCheckTime + CHECK_INTERVAL;
	}

	public synchronized void recordCheck(@NotNull ReleaseInfo2 release) {
		lastCheckTime = System.currentTimeMillis();
		lastCheckBuild = release.getBuildNumber();
	}

	@Nullable
	public synchronized String getLastSeenVersion() {
		return lastSeenVersion;
	}

	public synchronized void setLastSeenVersion(@Nullable String version) {
		lastSeenVersion = version;
	}

	/**
	 * The user has read the message with this id; it is not shown again.
	 */
	public synchronized void accept(@NotNull String messageId) {
		acceptedMessages.add(messageId);
	}

	public synchronized boolean isAccepted(@NotNull String messageId) {
		return acceptedMessages.contains(messageId);
	}

	/**
	 * The user does not want to take part in this survey; it is not offered again.
	 */
	public synchronized void skip(@NotNull String surveyName) {
		skippedSurveys.add(surveyName);
	}

	public synchronized boolean isSkipped(@NotNull String surveyName) {
		return skippedSurveys.contains(surveyName);
	}

	@Override
	public synchronized void save(@NotNull SettingsWriter writer) {
		writer.setString("mode", mode.name());
		writer.setBoolean("installUpdates", installUpdates);
		writer.setLong("lastCheckTime", lastCheckTime);
		writer.setInteger("lastCheckBuild", lastCheckBuild);
		writer.setString("lastSeenVersion", lastSeenVersion);
		writer.setString("acceptedMessages", join(acceptedMessages));
		writer.setString("skippedSurveys", join(skippedSurveys));
	}

	@Override
	public synchronized void load(@NotNull SettingsReader reader) throws ConfigException {
		String modeName = reader.getString("mode", mode.name());
		try {
			mode = UpdateMode.valueOf(modeName);
		} catch (IllegalArgumentException e) {
			mode = UpdateMode.NOTIFY;
		}
		installUpdates = reader.getBoolean("installUpdates", installUpdates);
		lastCheckTime = reader.getLong("lastCheckTime", lastCheckTime);
		lastCheckBuild = reader.getInteger("lastCheckBuild", lastCheckBuild);
		lastSeenVersion = reader.getString("lastSeenVersion", lastSeenVersion);
		split(reader.getString("acceptedMessages", null), acceptedMessages);
		split(reader.getString("skippedSurveys", null), skippedSurveys);
	}

	private static String join(Set values) {
		StringBuilder builder = new StringBuilder();
		for (Iterator it = values.iterator(); it.hasNext(); ) {
			if (builder.length() > 0) {
				builder.append('\t');
			}
			builder.append(it.next());
		}
		return builder.toString();
	}

	private static void split(@Nullable String text, Set values) {
		values.clear();
		if (text == null) {
			return;
		}
		for (Iterator it = StringUtils.tokenize(text, "\t").iterator(); it.hasNext(); ) {
			values.add(it.next());
		}
	}
}
