package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.QSwt;

/**
 * Asks the update server what is new for this installation and hands the answer to the listener on the SWT
 * thread. The request is the update URL (type, version, os) plus the build, the licence type, the channels and
 * the caller's parameters. The answer is a properties file:
 * <ul>
 * <li>a newer build of this major version: {@code build}, {@code version}, {@code major}, {@code majorDate}
 * (yyyy-MM-dd), {@code updateInfo} (the URL of its signed manifest, without the platform suffix), optional
 * {@code url} (release notes), {@code message}, {@code comment};</li>
 * <li>a new major version: {@code major.version}, {@code major.date}, {@code major.description},
 * {@code major.hash}, optional {@code major.url}, {@code major.updateInfo};</li>
 * <li>a note: {@code note.version}, {@code note.description}, {@code note.checksum}, optional {@code note.url};</li>
 * <li>a survey: {@code survey} (the URL of its description).</li>
 * </ul>
 * A build that is not newer than the running one is no news.
 */
final class CheckTask implements Runnable {
	private static final LeveledLog logger = Logging.getLogger("q.application.update");
	private static final long MAX_RESPONSE_SIZE = 100000L;

	private final boolean explicit;
	private final ProxyCredentials credentials;
	private final Map parameters;
	private final AbstractCheckListener listener;
	private final UpdateRequest request;
	@Nullable
	private final ShellProvider shellProvider;

	@NotNull
	static CheckTask create(boolean explicit, @NotNull ProxyCredentials credentials, @NotNull Map parameters,
			@NotNull AbstractCheckListener listener, @NotNull UpdateRequest request, @Nullable ShellProvider shellProvider) {
		return new CheckTask(explicit, credentials, parameters, listener, request, shellProvider);
	}

	private CheckTask(boolean explicit, ProxyCredentials credentials, Map parameters, AbstractCheckListener listener,
			UpdateRequest request, ShellProvider shellProvider) {
		this.explicit = explicit;
		this.credentials = credentials;
		this.parameters = parameters;
		this.listener = listener;
		this.request = request;
		this.shellProvider = shellProvider;
	}

	@Override
	public void run() {
		QSwt.runLater(check());
	}

	/**
	 * Runs the check (off the SWT thread) and returns what reports its outcome to the listener.
	 */
	@NotNull
	Runnable check() {
		final Properties answer;
		try {
			answer = fetch(buildUrl());
		} catch (CancelledException4 e) {
			logger.info("Update check cancelled");
			return () -> { };
		} catch (IOException e) {
			logger.warn("Update check failed: " + e.getMessage());
			final String detail = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
			return () -> listener.onFailure(detail, e);
		}
		request.getListener().recordCheck(request.getInfo());

		final List outcomes = new ArrayList();
		try {
			final FileDescriptor build = parseBuild(answer);
			if (build != null) {
				outcomes.add((Runnable) () -> listener.onUpdateInfo(build));
			}
			final UpdateEntry major = parseMajor(answer);
			if (major != null) {
				outcomes.add((Runnable) () -> listener.onMajorUpdate(major));
			}
			final BuildDescriptor note = parseNote(answer);
			if (note != null) {
				outcomes.add((Runnable) () -> listener.onLicenseInfo(note));
			}
			final SyncSpec survey = parseSurvey(answer);
			if (survey != null) {
				outcomes.add((Runnable) () -> listener.onResult(survey));
			}
		} catch (IOException e) {
			logger.warn("Invalid update check response: " + e.getMessage());
			return () -> listener.onFailure("Invalid response: " + e.getMessage(), e);
		}
		if (outcomes.isEmpty()) {
			return listener::onNoNewer;
		}
		return () -> {
			for (Iterator it = outcomes.iterator(); it.hasNext(); ) {
				((Runnable) it.next()).run();
			}
		};
	}

	@NotNull
	private URL buildUrl() throws IOException {
		final StringBuilder url = new StringBuilder(request.getUrl().toExternalForm());
		final Integer build = request.getInfo().getBuildNumber();
		appendParameter(url, "build", build != null ? build.toString() : "");
		appendParameter(url, "license", request.getVersion());
		appendParameter(url, "tags", String.join(",", request.getTags()));
		appendParameter(url, "edition", request.getPath());
		appendParameter(url, "request", explicit ? request.getTitle() + "-explicit" : request.getTitle());
		for (Iterator it = parameters.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry entry = (Map.Entry) it.next();
			appendParameter(url, String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		return new URL(url.toString());
	}

	private static void appendParameter(StringBuilder url, String key, String value) throws IOException {
		url.append(url.indexOf("?") < 0 ? '?' : '&');
		url.append(URLEncoder.encode(key, "UTF-8"));
		url.append('=');
		url.append(URLEncoder.encode(value != null ? value : "", "UTF-8"));
	}

	@NotNull
	private Properties fetch(@NotNull URL url) throws IOException, CancelledException4 {
		final Properties properties = new Properties();
		// a check with a window asks what to do when the connection fails (retry, proxy settings), as FileFetcher does
		final InputStream stream = shellProvider != null
				? ProxyConnector.openStream(AppPaths.getUserAgent(), url, request.getSource(), credentials, shellProvider)
				: FileUtils.openInputStream(ProxyConnector.openConnection(url, request.getSource(), credentials));
		try (InputStream in = new LimitedInputStream(stream, MAX_RESPONSE_SIZE)) {
			properties.load(in);
		}
		return properties;
	}

	@Nullable
	private FileDescriptor parseBuild(Properties answer) throws IOException {
		final String buildText = answer.getProperty("build");
		if (buildText == null) {
			return null;
		}
		final int build = parseInt("build", buildText);
		final Integer current = request.getInfo().getBuildNumber();
		if (current != null && build <= current) {
			return null;
		}
		final String updateInfo = answer.getProperty("updateInfo");
		return new FileDescriptor(build, required(answer, "version"), required(answer, "major"),
				parseDate("majorDate", required(answer, "majorDate")), optionalUrl(answer, "url"),
				answer.getProperty("message"), answer.getProperty("comment"),
				updateInfo != null ? new DownloadSource(new URL(updateInfo), 0) : null);
	}

	@Nullable
	private UpdateEntry parseMajor(Properties answer) throws IOException {
		final String version = answer.getProperty("major.version");
		if (version == null || version.equals(request.getInfo().getDownloadUrl())) {
			return null;
		}
		final String updateInfo = answer.getProperty("major.updateInfo");
		return new UpdateEntry(version, parseDate("major.date", required(answer, "major.date")),
				optionalUrl(answer, "major.url"), required(answer, "major.description"), required(answer, "major.hash"),
				updateInfo != null ? new DownloadSource(new URL(updateInfo), 0) : null);
	}

	@Nullable
	private BuildDescriptor parseNote(Properties answer) throws IOException {
		final String version = answer.getProperty("note.version");
		if (version == null) {
			return null;
		}
		final UpdateSettings settings = request.getListener();
		if (!explicit && (version.equals(settings.getLastSeenVersion()) || settings.isAccepted(version))) {
			return null;
		}
		return new BuildDescriptor(version, null, optionalUrl(answer, "note.url"), required(answer, "note.description"),
				required(answer, "note.checksum"));
	}

	@Nullable
	private SyncSpec parseSurvey(Properties answer) throws IOException {
		final String surveyUrl = answer.getProperty("survey");
		if (surveyUrl == null) {
			return null;
		}
		final SyncSpec survey;
		try (InputStream in = new LimitedInputStream(FileUtils.openInputStream(
				ProxyConnector.openConnection(new URL(surveyUrl), request.getSource(), credentials)), MAX_RESPONSE_SIZE)) {
			survey = SyncSpec.load(in);
		}
		return request.getListener().isSkipped(survey.getName()) ? null : survey;
	}

	@NotNull
	private static String required(Properties answer, String key) throws IOException {
		final String value = answer.getProperty(key);
		if (value == null) {
			throw new IOException("Missing '" + key + "'.");
		}
		return value;
	}

	@Nullable
	private static URL optionalUrl(Properties answer, String key) throws IOException {
		final String value = answer.getProperty(key);
		return value != null ? new URL(value) : null;
	}

	private static int parseInt(String key, String value) throws IOException {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new IOException("Invalid '" + key + "': " + value);
		}
	}

	@NotNull
	private static Date parseDate(String key, String value) throws IOException {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(value.trim());
		} catch (ParseException e) {
			throw new IOException("Invalid '" + key + "': " + value);
		}
	}
}
